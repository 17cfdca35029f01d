/*
 * Drives a text field's clear-text end icon. The icon is shown only while the attached EditText
 * holds text and either the field or the icon has focus; a click clears the text, and changes in
 * visibility are animated. One focus listener serves both the field and the icon, so moving focus
 * between them re-checks visibility. setUp must build the animators before any visibility change
 * runs, because animateIconVisibility uses them without a null check. Showing plays a
 * scale-and-fade-in set and hiding plays a separate fade-out, and each cancels the other before it
 * starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class ClearTextEndIconDelegate extends BaseEndIconDelegate {

  /**
   * Created once, so every getter call hands out the same listener instances.
   */
  public final View.OnClickListener endIconClickListener = v -> onClearTextClick(v);
  public final View.OnFocusChangeListener focusChangeListener =
      (v, hasFocus) -> onFocusChanged(v, hasFocus);
  /**
   * Null until onEditTextAttached runs; shouldShowEndIcon then reports hidden and a click does
   * nothing.
   */
  public EditText editText;
  /**
   * Both animators stay null until setupAnimators runs from setUp.
   */
  public AnimatorSet animatorSet;
  public ValueAnimator fadeOutAnimator;

  public final int shortAnimationDuration;
  public final int mediumAnimationDuration;
  public final TimeInterpolator linearInterpolator;
  public final TimeInterpolator emphasizedInterpolator;

  public ClearTextEndIconDelegate(com.google.android.material.textfield.a_2 endIconLayout) {
    super(endIconLayout);
    // Both durations resolve the same theme attribute and differ only in the last argument, 100
    // versus 150.
    shortAnimationDuration =
        MotionResolver.resolveDuration(
            endIconLayout.getContext(),
            ThemeAttrs.motionDurationShort3,
            100);
    mediumAnimationDuration =
        MotionResolver.resolveDuration(
            endIconLayout.getContext(),
            ThemeAttrs.motionDurationShort3,
            150);
    linearInterpolator =
        MotionResolver.resolveInterpolator(
            endIconLayout.getContext(),
            ThemeAttrs.motionEasingLinearInterpolator,
                AnimationInterpolators.LINEAR);
    emphasizedInterpolator =
        MotionResolver.resolveInterpolator(
            endIconLayout.getContext(),
            ThemeAttrs.motionEasingEmphasizedInterpolator,
                AnimationInterpolators.DEFAULT_EMPHASIZED);
  }

  @Override
  public int getIconContentDescriptionResId() {
    return StringRes.clear_text_end_icon_content_description;
  }

  @Override
  public int getIconDrawableResId() {
    return DrawableIds.mtrl_ic_cancel;
  }

  @Override
  public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
    return focusChangeListener;
  }
  @Override
  public void afterEditTextChanged(Editable editable) {
    // This path animates only when endLayout.w() is null, and onVisibilityChanged animates only
    // when it is not, so only one of the two drives the icon.
    if (endLayout.w() != null) {
      return;
    }

    animateIconVisibility(shouldShowEndIcon());
  }
  @Override
  public void onEditTextAttached(EditText editText) {
    this.editText = editText;
    // Sets visibility directly with no animation, so a field that is attached while already
    // focused and holding text shows the icon at once.
    textInputLayout.setEndIconVisible(shouldShowEndIcon());
  }
  public final boolean shouldShowEndIcon() {
    // Example: a focused field holding "abc" gives true; the same field after clearing, or with
    // focus on neither view, gives false.
    return editText != null
        && (editText.hasFocus() || endIconView.hasFocus())
        &&editText.getText().length() > 0;
  }
  @Override
  public View.OnClickListener getOnIconClickListener() { return endIconClickListener; }
  @Override
  public View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
    return focusChangeListener;
  }
  @Override
  public void onVisibilityChanged(boolean isEndIconChecked) {
    if (endLayout.w() == null) {
      return;
    }
    animateIconVisibility(isEndIconChecked);
  }
  @Override
  public void onActivated() {
    if (editText != null) {
      // The call is posted rather than run directly, so the show animation starts only when the
      // EditText's queue runs the runnable, after this call has returned.
      editText.post(
          () -> {
            showEndIcon();
          });
    }
  }

  @Override
  public void setUp() {
    setupAnimators();
  }

  /**
   * The show set runs scale and fade-in together and calls endLayout.Z(true) as it starts; the
   * fade-out calls endLayout.Z(false) only when it ends, which includes a forced end().
   */
  public final void setupAnimators() {
    ValueAnimator scaleAnimator = createScaleAnimator();
    ValueAnimator alphaAnimator = createAlphaAnimator(0f, 1f);
    animatorSet = new AnimatorSet();
    animatorSet.playTogether(scaleAnimator, alphaAnimator);
    animatorSet.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationStart(Animator animation) {
            endLayout.Z(true);
          }
        });

    fadeOutAnimator = createAlphaAnimator(1f, 0f);
    fadeOutAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            endLayout.Z(false);
          }
        });
  }

  public final ValueAnimator createScaleAnimator() {
    // Grows the icon from 80% to full size on both axes, using the emphasized curve and the medium
    // duration.
    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(.8f, 1f);
    scaleAnimator.setInterpolator(emphasizedInterpolator);
    scaleAnimator.setDuration(mediumAnimationDuration);
    scaleAnimator.addUpdateListener(
        animation -> {
          float scale = (float) animation.getAnimatedValue();
          endIconView.setScaleX(scale);
          endIconView.setScaleY(scale);
        });
    return scaleAnimator;
  }
  public final ValueAnimator createAlphaAnimator(float... values) {
    // The varargs values go straight to ofFloat; setupAnimators passes (0, 1) to fade in and (1,
    // 0) to fade out.
    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(values);
    alphaAnimator.setInterpolator(linearInterpolator);
    alphaAnimator.setDuration(shortAnimationDuration);
    alphaAnimator.addUpdateListener(
        animation -> {
          float alpha = (float) animation.getAnimatedValue();
          endIconView.setAlpha(alpha);
        });
    return alphaAnimator;
  }

  private void onClearTextClick(View view) {
    if (editText == null) {
      return;
    }
    Editable editable = editText.getText();
    if (editable != null) {
      // Clearing the Editable fires the field's text watchers, and the visibility re-check then
      // follows from the text now being empty.
      editable.clear();
    }

    refreshIconState();
  }
  private void onFocusChanged(View view, boolean hasFocus) {
    animateIconVisibility(shouldShowEndIcon());
  }
  public final void animateIconVisibility(boolean visible) {
    // True when endLayout.E() already matches the requested state; the animation is then started
    // and immediately ended, which snaps it to its final values. Example: visible=true while E()
    // is already true sets scale and alpha to 1 at once.
    boolean isIconVisible = endLayout.E() == visible;
    // A show request is ignored while the show set is still running, so repeated focus or text
    // events do not restart it.
    if (visible && !animatorSet.isRunning()) {
      fadeOutAnimator.cancel();
      animatorSet.start();
      if (isIconVisible) {
        animatorSet.end();
      }
    } else if (!visible) {
      // Hiding cancels any show in progress before fading out; when the state already matches,
      // end() still fires the listener that calls Z(false).
      animatorSet.cancel();
      fadeOutAnimator.start();
      if (isIconVisible) {
        fadeOutAnimator.end();
      }
    }
  }
  private void showEndIcon() {
    animateIconVisibility(true);
  }
}
