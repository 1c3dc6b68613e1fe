/*
 * Lets the user drag a floating ball (cl_float) and a multi-open button with ViewDragHelper, then
 * snaps them to the left or right edge on release. Drag callbacks save each view's position in
 * fields, and onLayout reapplies those fields so a later layout pass does not reset the views.
 * computeScroll runs the settle animation. Once settling stops, it re-lays both views and, when
 * the multi-open switch in SharedPrefs is on, reports the button's side. The listener is always
 * cast to TouchMoveCallback, and its activity's views are changed when a drag starts.
 */
package com.valtetor.cloud.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import base.display.DensityUtils;

import app.cloud.game.ui.listener.TouchMoveCallback;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.netease.wdonmyoji.gmc.R;

import cloud.common.util.base.SharedPrefs;

/**
 * 通过 ViewDragHelper 拖动悬浮球和多开按钮，松手后自动吸附到屏幕两侧。
 */
public class TouchMoveLayout extends FrameLayout {

  /**
   * Created by initDragHelper, which every constructor calls, so it is never null after
   * construction.
   */
  public ViewDragHelper dragHelper;
  public View floatView;
  public View multiOpenView;
  /**
   * Updated in onSizeChanged and used as the left/right dividing line when a released view snaps.
   */
  public int halfWidth;
  public float downX;
  /**
   * Saved positions. While both coordinates of a pair are 0, onLayout treats the view as never
   * moved and leaves the inflated position in place.
   */
  public int floatTop;
  public int floatLeft;
  public int openTop;
  public int openLeft;

  public OnDragViewTouchedListener dragListener;

  public TouchMoveLayout(Context context) {
    super(context);
    initDragHelper();
  }

  public TouchMoveLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDragHelper();
  }

  public TouchMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDragHelper();
  }

  @Override
  public void computeScroll() {
    // continueSettling advances the settle animation by one frame, and invalidate asks for another
    // frame. Because computeScroll is called on every draw, the else branch also runs on each draw
    // after settling has stopped, not just once per release.
    if (dragHelper.continueSettling(true)) {
      invalidate();
    } else {
      int left = floatView.getLeft();
      int top = floatView.getTop();
      floatView.layout(left, top, left + floatView.getWidth(), top + floatView.getHeight());
      int multiOpenLeft = multiOpenView.getLeft();
      int multiOpenTop = multiOpenView.getTop();
      multiOpenView.layout(multiOpenLeft, multiOpenTop,
          multiOpenLeft + multiOpenView.getWidth(), multiOpenTop + multiOpenView.getHeight());
      boolean isMaster = SharedPrefs.getInstance().getBoolean("sp_multi_open_game_float_switch", false);
      if (isMaster) {
        // The side is taken from the multi-open button's left edge against half the screen width.
        // For example, on a 1080-pixel-wide screen, left 300 is under 540, so true is reported
        // with a null view.
        if (multiOpenLeft < DensityUtils.getScreenWidth() / 2) {
          ((TouchMoveCallback) dragListener).onFloatMoved(null, true);
        } else {
          ((TouchMoveCallback) dragListener).onFloatMoved(null, false);
        }
      }
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // The inflated layout must contain both ids, because later callbacks use these views without
    // null checks.
    floatView = findViewById(R.id.cl_float);
    multiOpenView = findViewById(R.id.multi_open);
  }

  /**
   * A view that was dragged goes back to its saved place after each layout pass.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Measured sizes are used here because layout may run before the views have their final
    // bounds.
    if (floatLeft != 0 || floatTop != 0) {
      floatView.layout(floatLeft, floatTop,
          floatLeft + floatView.getMeasuredWidth(), floatTop + floatView.getMeasuredHeight());
    }
    if (openLeft != 0 || openTop != 0) {
      multiOpenView.layout(openLeft, openTop,
          openLeft + multiOpenView.getMeasuredWidth(), openTop + multiOpenView.getMeasuredHeight());
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // The helper's own decision is kept, but any horizontal move over 1 px from the down point
    // also steals the gesture. For example, down at x=100 and a move to x=101.5 gives dx 1.5, so
    // the event is intercepted.
    boolean shouldInterceptTouchEvent = dragHelper.shouldInterceptTouchEvent(event);
    float x = event.getX();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = x;
        break;
      case MotionEvent.ACTION_MOVE:
        float dx = x - downX;
        if (Math.abs(dx) > 1) {
          shouldInterceptTouchEvent = true;
        }
        break;
    }
    return shouldInterceptTouchEvent;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    halfWidth = w / 2;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    dragHelper.processTouchEvent(event);
    boolean result = super.onTouchEvent(event);
    // The method returns true while the pointer is over the captured view, so this layout keeps
    // getting the rest of the gesture.
    boolean isUnder = dragHelper
        .isCapturedViewUnder((int) event.getX(), (int) event.getY());

    return isUnder || result;
  }

  public final void initDragHelper() {
    ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
      @Override
      public int getViewHorizontalDragRange(View child) {
        // Any non-zero range lets ViewDragHelper run its touch-slop check on that axis. With 0,
        // the child could not be dragged on that axis.
        return 1;
      }

      @Override
      public int getViewVerticalDragRange(View child) {
        return 1;
      }

      @Override
      public int clampViewPositionVertical(View child, int top, int dy) {
        // The view may go 8dp above the top padding. Traced, bottom equals height - childHeight -
        // paddingTop + 16dp. With padding 0, 8dp = 24 px, height 1000 and child 150, the range is
        // [-24, 898].
        int top1 = getPaddingTop() - DensityUtils.dpToPx(8.f);
        int bottom = getHeight() - child.getHeight() - top1 + DensityUtils.dpToPx(8.f);

        return Math.min(Math.max(top, top1), bottom);
      }

      @Override
      public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Same bounds as vertical, on the x axis: 8dp beyond the left padding and height replaced
        // by width.
        int left1 = getPaddingLeft() - DensityUtils.dpToPx(8.f);
        int right = getWidth() - child.getWidth() - left1 + DensityUtils.dpToPx(8.f);
        return Math.min(Math.max(left, left1), right);
      }

      @Override
      public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Saving every drag step lets onLayout restore the current spot if a layout pass happens
        // during the drag.
        if (changedView == floatView) {
          floatTop = floatView.getTop();
          floatLeft = floatView.getLeft();
        } else if (changedView == multiOpenView) {
          openTop = multiOpenView.getTop();
          openLeft = multiOpenView.getLeft();
        }
      }

      @Override
      public boolean tryCaptureView(View child, int pointerId) {
        // Only the two known views can be captured. Grabbing the ball cancels the activity's
        // pending delayedRunnable and makes hookNoticeLayout fully opaque. Grabbing the multi-open
        // button deselects it and hides its panel.
        boolean capture = child == floatView || child == multiOpenView;
        if (capture && dragListener != null) {
          CloudGameActivity activity = ((TouchMoveCallback) dragListener).activity;
          if (child.getId() == R.id.cl_float) {
            // 拖动时悬浮球保持不透明
            activity.uiHandler.removeCallbacks(activity.delayedRunnable);
            activity.hookNoticeLayout.setAlpha(1.0f);
          } else if (child.getId() == R.id.multi_open) {
            activity.multiOpenFloatButton.setSelected(false);
            activity.multiOpenPanel.setVisibility(View.INVISIBLE);
          }
        }
        return capture;
      }

      @Override
      public void onViewReleased(View releasedChild, float xvel, float yvel) {
        boolean isLeft = false;
        if (releasedChild == floatView) { // 云游戏，移动位置，自动吸附到屏幕两侧
          // Snapping is decided by the view's center. With halfWidth 540, a 150 px view at left
          // 400 has its center at 475, so it goes left to -8dp, half off the edge. Otherwise it
          // goes to width - 150 + 8dp.
          isLeft = ((releasedChild.getLeft() + releasedChild.getMeasuredWidth() / 2) < halfWidth);
          if (isLeft) {
            floatLeft = -DensityUtils.dpToPx(8.f);
          } else {
            int right = getMeasuredWidth() - releasedChild.getMeasuredWidth();
            floatLeft = right + DensityUtils.dpToPx(8.f);
          }
          floatTop = floatView.getTop();
          // settleCapturedViewAt only starts the animation. The invalidate at the end makes
          // computeScroll drive it to the end.
          dragHelper.settleCapturedViewAt(floatLeft, floatTop);
          if (dragListener != null) { // 设置完位置后通知监听器
            ((TouchMoveCallback) dragListener).onFloatMoved(releasedChild, isLeft);
          }
        } else if (releasedChild == multiOpenView) {
          isLeft = ((releasedChild.getLeft() + releasedChild.getMeasuredWidth() / 2) < halfWidth);
          if (isLeft) {
            // Unlike the ball, the multi-open button stays 20dp inside the edge instead of
            // overhanging it.
            openLeft = DensityUtils.dpToPx(20.f);
          } else {
            int right = getMeasuredWidth() - releasedChild.getMeasuredWidth();
            openLeft = right - DensityUtils.dpToPx(20.f);
          }
          // 上下各留出 (220dp - 自身高度) / 2 的边距
          int min = (DensityUtils.dpToPx(220.f) - multiOpenView.getMeasuredHeight()) / 2;
          openTop = Math.max(min, multiOpenView.getTop());
          openTop = Math.min(openTop, getMeasuredHeight() - min - multiOpenView.getMeasuredHeight());

          dragHelper.settleCapturedViewAt(openLeft, openTop);
          if (dragListener != null) { // 设置完位置后通知监听器
            ((TouchMoveCallback) dragListener).onFloatMoved(releasedChild, isLeft);
          }
        } else {
          // Any other view returns early, with no settle and no invalidate.
          return;
        }
        invalidate();
      }
    };
    dragHelper = ViewDragHelper.create(this, callback);
  }

  public void setOnDragViewTouchedListener(OnDragViewTouchedListener listener) {
    dragListener = listener;
  }

  /**
   * 自定义处理Touch监听,根据业务需求进行合理处理
   */
  public interface OnDragViewTouchedListener {
    /**
     * The layout passes the released view and whether it snapped left. From computeScroll it
     * passes a null view and the multi-open button's side.
     */
    void onFloatMoved(View parent, boolean left);
  }
}
