/*
 * Builds a radio group of the quality labels in code and saves the checked button's index under
 * default_quality_config.
 */
package com.ixlaren.downloadinskt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.ixlaren.downloadinskt.utils.SPUtils

/**
 * The quality the list's daily-picture button downloads: FHD, HD or UHD, saved as
 * "default_quality_config" 0, 1 or 2.
 */
class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = RadioGroup(this)
        QUALITIES.forEachIndexed { config, label ->
            group.addView(RadioButton(this).apply {
                // Ids are the index plus one, keeping them positive; HD at index 1 gets id 2.
                id = config + 1
                text = label
            })
        }
        // The saved index, 0 by default, maps back to its button id, so FHD is preselected when
        // nothing was saved.
        group.check((SPUtils.getData("default_quality_config", 0) as Int) + 1)
        // Stores the id minus one, so checking UHD saves 2.
        group.setOnCheckedChangeListener { _, checkedId -> SPUtils.putData("default_quality_config", checkedId - 1) }
        setContentView(group)
    }

    companion object {
        val QUALITIES = listOf("FHD", "HD", "UHD")

        fun start(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
