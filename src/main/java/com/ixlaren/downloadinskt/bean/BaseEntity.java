/*
 * Empty Serializable base type; HelpItemBean extends it to become Serializable.
 */
package com.ixlaren.downloadinskt.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {


}
