package com.ixlaren.downloadinskt.floatbutton

import android.content.Context
import android.util.AttributeSet
import com.github.clans.fab.FloatingActionButton

/**
 * The list screen's floating buttons: the library's button with its label and progress ring.
 */
class MFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs)
