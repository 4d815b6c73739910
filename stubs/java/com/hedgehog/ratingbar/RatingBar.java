// Stand-in for the hedgehog RatingBar view, which no registry serves: five stars in a row, the
// first N filled; tapping a star sets the rating to its place and tells the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
  public interface OnRatingChangeListener {
    void onRatingChange(float ratingCount);
  }

  private static final int STARS = 5;
  private OnRatingChangeListener listener;
  private float star;

  public RatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    for (int i = 0; i < STARS; i++) {
      TextView view = new TextView(context);
      view.setTextSize(20);
      view.setTextColor(0xFFF5A623);
      final int rating = i + 1;
      view.setOnClickListener(v -> {
        setStar(rating);
        if (listener != null) {
          listener.onRatingChange(rating);
        }
      });
      addView(view);
    }
    setStar(0);
  }

  public void setStar(float star) {
    this.star = star;
    for (int i = 0; i < STARS; i++) {
      ((TextView) getChildAt(i)).setText(i < star ? "★" : "☆");
    }
  }

  public float getStar() {
    return star;
  }

  public void setOnRatingChangeListener(OnRatingChangeListener listener) {
    this.listener = listener;
  }
}
