package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * Supplies the view outline from the chip drawable when present; otherwise alpha 0 makes the outline cast no
 * shadow.
 */
public class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @TargetApi(VERSION_CODES.LOLLIPOP)
  @Override
  public void getOutline(View view, Outline outline) {
    if (chip.getChipDrawable() != null) {
      chip.getChipDrawable().getOutline(outline);
    } else {
      outline.setAlpha(0f);
    }
  }
}
