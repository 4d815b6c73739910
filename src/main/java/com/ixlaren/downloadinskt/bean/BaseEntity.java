package com.ixlaren.downloadinskt.bean;

import c.h_2;

import java.io.Serializable;

/**
 * Empty base that makes every subclass Serializable, such as HelpItemBean.
 */
@h_2
public class BaseEntity implements Serializable {


}
