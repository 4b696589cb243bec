/*
 * Wraps a shared StyleSheet together with a Context so style queries can be answered for the
 * current screen. Grid size, landscape type, size keys and spacers are delegated to the
 * StyleSheet, while screen width and safe-area height come from ScreenUtils. Two static helpers, a
 * font fitter for TextViews and an XL width check, need no instance.
 */
package com.amazon.music.explore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.amazon.music.skyfire.ui.utils.ScreenUtils;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.LandscapeType;
import com.amazon.music.views.library.styles.keys.ScreenSizeKey;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.ui.foundations.styles.GridSize;

public class ExploreStyleSheet {

  protected final Context context;
  protected final StyleSheet bauhausStyleSheet;
  protected final Resources resources;

  public ExploreStyleSheet(Context context, StyleSheet bauhausStyleSheet) {
    this.context = context;
    this.resources = context.getResources();
    this.bauhausStyleSheet = bauhausStyleSheet;
  }

  /**
   * Waits for the next global layout, then detaches itself so it runs once. For each
   * space-separated word it lowers the paint size by one dp in pixels until the word fits the view
   * width or the size drops below minFontSize. The size carries over between words, so the result
   * suits the widest word; e.g. start 20, min 12, density 2: a word that fits at 18 leaves 18 for
   * the next word. The paint keeps the last size tried, never below the minimum, and the text is
   * set again so the view lays out with it.
   */
  public static void getOptimallySizedFontForLongestWord(TextView textView, float startingFontSize, float minFontSize) {
    textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
      @Override
      public void onGlobalLayout() {
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Paint paint = textView.getPaint();
        float size = startingFontSize;
        int textViewWidth = textView.getWidth();
        for(String word : textView.getText().toString().split(" ")){
          while(size >= minFontSize) {
            paint.setTextSize(size);
            if(paint.measureText(word) <= textViewWidth){
              break;
            }
            size -= textView.getResources().getDisplayMetrics().density;
          }
          if(size == minFontSize){
            break;
          }
        }
        textView.setText(textView.getText());
      }
    });
  }

  public GridSize getGridSize() {
    return bauhausStyleSheet.getGridSize();
  }

  public LandscapeType getLandscapeType(){
    return bauhausStyleSheet.getLandscapeType(context);
  }

  protected int getScreenHeight() {
    return ScreenUtils.getSafeAreaHeight(context);
  }

  protected ScreenSizeKey getScreenSizeKey() {
    return bauhausStyleSheet.getScreenSizeKey(getScreenWidth());
  }

  protected ScreenSizeKey getScreenSizeKey(int width) {
    return bauhausStyleSheet.getScreenSizeKey(width);
  }

  public int getScreenWidth() {
    return ScreenUtils.getScreenWidth(context);
  }

  public Integer getSpacerInPixels(SpacerKey spacerKey) {
    return bauhausStyleSheet.getSpacerInPixels(spacerKey);
  }

  /**
   * XL means a screen width of at least the screen_size_1024 dimension, in pixels.
   */
  public static boolean isXL(Context context) {
    int width = ScreenUtils.getScreenWidth(context);
    int xlWidth = context.getResources().getDimensionPixelSize(R.dimen.screen_size_1024);
    return width >= xlWidth;
  }

  protected boolean isMobileLandscape() {
    return getLandscapeType() == LandscapeType.MOBILE_LANDSCAPE;
  }
}
