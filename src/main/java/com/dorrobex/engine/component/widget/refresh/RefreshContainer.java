/*
 * Adds pull to refresh over the content: a coloured background view at index 0 and the header at
 * index 1 are drawn below the content children, which are shifted by translationY rather than laid
 * out again. Touch events feed a drag that sets offset to half the downward distance, and
 * layoutOffset turns offset into the background's height and the header and content positions. A
 * release past the threshold with refreshing enabled calls setTriggered(true), which animates to
 * the threshold and calls onRefresh. setTriggered(false) calls onRestore and animates back to
 * zero. Subclasses supply isAtTop to say when a pull may start.
 */
package com.dorrobex.engine.component.widget.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.engine.ModuleContext;

/**
 * Pull to refresh. A downward drag at the top pulls the content down and shows the refresh header
 * above it on the refresher colour; let go past the threshold, it refreshes (onRefresh) until
 * setTriggered(false) takes it back (onRestore, then onRestoreEnd).
 */
public abstract class RefreshContainer extends FrameLayout {

  /**
   * Minimum downward move before a press becomes a pull, so taps and small jitters still reach the
   * children.
   */
  private final int touchSlop;
  private final View background;
  private RefreshDetail header;
  private boolean bounces;
  private boolean pullRefreshEnabled;
  private boolean triggered;
  /**
   * Offset at which a release triggers a refresh, and also the header's height.
   */
  private int threshold = DimensionUtils.dpToPx(45);
  private float downY;
  private boolean dragging;
  /**
   * Current pull distance in px: 0 leaves the content in place, and threshold shows the whole
   * header.
   */
  private int offset;
  /**
   * The running offset animation, kept so a new one can cancel it before starting.
   */
  private ValueAnimator animator;

  protected RefreshContainer(ModuleContext scope) {
    super(scope.getContext());
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    background = new View(getContext());
    // Height 0 until a pull: layoutOffset sets it to the offset so the refresher colour fills the
    // gap above the content.
    super.addView(background, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
  }

  protected abstract boolean isAtTop();

  protected abstract boolean isAtBottom();

  protected void onRefresh() {
  }

  protected void onRefreshEnd() {
  }

  protected void onRestore() {
  }

  protected void onRestoreEnd() {
  }

  /** Elastic pulling at the top even when refreshing is off. */
  public void setBounces(boolean bounces) {
    this.bounces = bounces;
  }

  public void setRefreshDetail(RefreshDetail detail) {
    if (header != null) {
      super.removeView(header);
    }
    header = detail;
    // layoutOffset places the new header at once, just above the top when offset is 0, without
    // waiting for the next pull.
    super.addView(detail, 1, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
    layoutOffset();
  }

  public void setPullThreshold(int px) {
    threshold = px;
  }

  public void setRefresherColor(int color) {
    background.setBackgroundColor(color);
  }

  public void setPullRefreshEnabled(boolean enabled) {
    pullRefreshEnabled = enabled;
  }

  /** Shows the refresher as if pulled and let go, or takes it back. */
  public void setTriggered(boolean triggered) {
    // Repeating the current state does nothing, so onRefresh and onRestore run once per change.
    if (this.triggered == triggered) {
      return;
    }
    this.triggered = triggered;
    if (triggered) {
      animateTo(threshold, false);
      onRefresh();
    } else {
      onRestore();
      animateTo(0, true);
    }
  }

  private boolean canPull() {
    // No new pull starts while a refresh is showing; bounces alone lets the content stretch but
    // never triggers.
    return (pullRefreshEnabled || bounces) && !triggered && isAtTop();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = event.getY();
      dragging = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && event.getY() - downY > touchSlop) {
      dragging = true;
    }
    // Once dragging is set, the container takes the rest of the gesture from its children. A
    // downward move past touchSlop from the press, while at the top, sets it.
    return dragging;
  }

  /** A drag that no child takes comes here; at the top it pulls. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = event.getY();
        dragging = false;
        // Claiming the press when a pull is possible makes the later moves come here.
        return canPull() || super.onTouchEvent(event);
      case MotionEvent.ACTION_MOVE:
        if (!dragging && canPull() && event.getY() - downY > touchSlop) {
          dragging = true;
        }
        if (dragging) {
          // The content moves half the finger distance: a 100px drag gives offset 50, and moving
          // back above the press clamps it at 0.
          setOffset(Math.max(0, Math.round((event.getY() - downY) / 2)));
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragging) {
          dragging = false;
          // With bounces but refreshing off, or an offset short of threshold, the content springs
          // back to 0 instead.
          if (pullRefreshEnabled && offset >= threshold) {
            setTriggered(true);
          } else {
            animateTo(0, false);
          }
          return true;
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  private void animateTo(int target, final boolean restoring) {
    if (animator != null) {
      animator.cancel();
    }
    // Starts from the current offset, so an interrupted pull or animation carries on from where it
    // is.
    animator = ValueAnimator.ofInt(offset, target);
    animator.setDuration(200);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setOffset((Integer) animation.getAnimatedValue());
      }
    });
    animator.addListener(new android.animation.AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(android.animation.Animator animation) {
        // restoring marks the return from setTriggered(false). A spring-back after a short pull
        // runs neither callback, since triggered is false.
        if (restoring) {
          onRestoreEnd();
        } else if (triggered) {
          onRefreshEnd();
        }
      }
    });
    animator.start();
  }

  private void setOffset(int offset) {
    this.offset = offset;
    layoutOffset();
  }

  /** The content moves down by the offset; the header and its background fill the gap. */
  private void layoutOffset() {
    ViewGroup.LayoutParams params = background.getLayoutParams();
    params.height = offset;
    background.setLayoutParams(params);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == header) {
        // The header is threshold tall, so offset - threshold puts its bottom edge at the
        // content's top: at offset 0 it is wholly above, and at offset threshold it is fully
        // shown.
        child.setTranslationY(offset - threshold);
      } else if (child != background) {
        child.setTranslationY(offset);
      }
    }
  }
}
