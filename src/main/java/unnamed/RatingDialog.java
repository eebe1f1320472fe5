/*
 * Builds a five-star rating card dialog and uses times stored in preferences to decide when to
 * show it. PREF_SHOW_AFTER holds the earliest show time in epoch milliseconds and PREF_INTERVAL
 * the postpone interval. Both count as unset at zero, and the first call that finds one unset
 * fills it. showWhenDue compares the current time with PREF_SHOW_AFTER. Tapping a star recolours
 * every star, and rate routes low ratings to feedback and high ones to the store.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.tools.screenshot.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RatingDialog {

  private ImageView[] stars;
  /**
   * Last value passed to setRating; it is zero until then, and showDialog sets it to five before
   * showing.
   */
  int rating;
  AlertDialog dialog;
  Context context;
  private Button laterButton, rateButton;
  private FrameLayout iconBg;
  private String feedbackEmail;
  private BaseLogger logger;

  public RatingDialog(Context context, Icon icon) {

    this.context = context;

    final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    final LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated with a null parent; the root of the layout must be a CardView or the cast below
    // fails.
    final View ratingDialogView = inflater.inflate(R.layout.card_rating, null);
    CardView cardView = (CardView) ratingDialogView;
    cardView.setUseCompatPadding(false);

    iconBg = (FrameLayout) ratingDialogView.findViewById(R.id.icon_bg);

    // A null icon hides the icon header, but tintStar still tints its background.
    if (icon != null) {
      iconBg.setVisibility(View.VISIBLE);
      ImageView iv_icon = (ImageView) ratingDialogView.findViewById(R.id.iv_icon);
      iv_icon.setImageDrawable(
        new IconDrawable(this.context, icon)
          .colorRes(R.color.white)
      );
    } else {
      iconBg.setVisibility(View.GONE);
    }

    stars = new ImageView[5];
    stars[0] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_1);
    stars[0].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    // Each star's listener sets the rating to the star's one-based position.
    stars[0].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(1);
      }
    });

    stars[0] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_1);
    stars[0].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    stars[0].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(1);
      }
    });

    stars[1] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_2);
    stars[1].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    stars[1].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(2);
      }
    });

    stars[2] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_3);
    stars[2].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    stars[2].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(3);
      }
    });

    stars[3] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_4);
    stars[3].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    stars[3].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(4);
      }
    });

    stars[4] = (ImageView) ratingDialogView.findViewById(R.id.iv_rating_5);
    stars[4].setImageDrawable(new IconDrawable(this.context, MaterialIcons.md_star_border));
    stars[4].setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setRating(5);
      }
    });

    rateButton = (Button) ratingDialogView.findViewById(R.id.btn_rate);
    rateButton.setTypeface(Fonts.getTypeface(this.context));
    // Acts on the currently selected rating, then closes the dialog.
    rateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          handleRating(rating);
        dialog.dismiss();
      }
    });

    laterButton = (Button) ratingDialogView.findViewById(R.id.btn_later);
    laterButton.setTypeface(Fonts.getTypeface(this.context));
    // Hidden here; a direct showDialog call shows only the rate button unless showWhenDue has
    // already revealed this button on this instance.
    laterButton.setVisibility(View.GONE);

    builder.setView(ratingDialogView);

    dialog = builder.create();
  }

  /**
   * Colours one star and the icon background by the overall rating: 1 or 2 dark red, 3 deep
   * orange, 4 or 5 green. Any other rating, including 0, throws UnsupportedOperationException.
   */
  private void tintStar(ImageView iv, int rating) {
    IconDrawable iconDrawable = (IconDrawable) iv.getDrawable();
    int colorInt;

    switch (rating) {
      case 1:
      case 2:
        colorInt = ColorUtils.getColor(context, R.color.red_dark);
        break;
      case 3:
        colorInt = ColorUtils.getColor(context, R.color.deep_orange_dark);
        break;
      case 4:
      case 5:
        colorInt = ColorUtils.getColor(context, R.color.green_dark);
        break;
      default:
        throw new UnsupportedOperationException(String.format("Unsupported number of stars=%d specified", rating));
    }

    iconDrawable.color(colorInt);
    TintUtils.apply(iconBg, colorInt);
  }

  /**
   * Reschedules the dialog to PREF_INTERVAL milliseconds from now. With no interval stored,
   * everyDays(10) stores 864,000,000 ms, so the one recursive call takes the else branch. Example:
   * tapping later at time T with a ten-day interval stores T + 864,000,000.
   */
  final void postpone() {
    Prefs prefs = new Prefs(context);

    long noOfMillis = prefs.getLong("PREF_INTERVAL", 0);
    if (noOfMillis == 0) {
      // not called every/showafter
      // use default interval of 10 days
      everyDays(10);
      // recursive
      postpone();
    } else {
      long showAfter = noOfMillis + Calendar.getInstance().getTimeInMillis();
      prefs.putLong("PREF_SHOW_AFTER", showAfter);

      Analytics.getInstance(context)
        .sendEvent("Rating", "Later", null, null);
    }
  }

  /**
   * Stars whose index is below rating get the filled icon and the rest the outline, and all are
   * tinted one colour. For example, setRating(3) gives three filled and two outlined orange stars.
   */
  final void setRating(int rating) {
    for (int i = 0; i < 5; i++) {
      if (i < rating) {
        stars[i].setImageDrawable(new IconDrawable(context, MaterialIcons.md_star));
      } else {
        stars[i].setImageDrawable(new IconDrawable(context, MaterialIcons.md_star_border));
      }
      tintStar(stars[i], rating);
    }

    this.rating = rating;
  }

  /**
   * Ratings 1 to 3 send feedback to the configured address, or show a thank-you toast when none is
   * set. Ratings 4 and 5 open the store page for this package, and other values do neither. In
   * every case PREF_SHOW_AFTER becomes Long.MAX_VALUE, so the current time is always below it and
   * showWhenDue never shows the dialog again.
   */
  final void handleRating(int rating) {

    switch(rating) {
      case 1:
      case 2:
      case 3:
        if(StringUtils.isEmpty(this.feedbackEmail)) {
          ProgressDialogs.showToast(context, context.getString(R.string.thank_you));
        } else {
          IntentUtils.sendFeedback(context, this.feedbackEmail);
        }
        break;
      case 4:
      case 5:
        StoreLauncher.openStore(context, context.getPackageName(), context.getString(R.string.rate_this_app));
        break;
    }

    //Postpone
    Prefs prefs = new Prefs(context);
    long postponeDuration = Long.MAX_VALUE;
    prefs.putLong("PREF_SHOW_AFTER", postponeDuration);
  }

  /**
   * Sets the first show time only when none is stored; once it is set, a later call with a
   * different day count changes nothing.
   */
  public RatingDialog showAfterDays(int days) {
    Prefs prefs = new Prefs(context);
    long showAfter = prefs.getLong("PREF_SHOW_AFTER", 0);

    if (showAfter == 0) {
      // first time invocation of showAfter()
      showAfter = Calendar.getInstance().getTimeInMillis() + TimeUnit.DAYS.toMillis(days);
      prefs.putLong("PREF_SHOW_AFTER", showAfter);

      if(logger != null) {
        logger.log(String.format("showAfter(): called for first time setting showAfter"));
      }

    } else {
      if(logger != null) {
        logger.log(String.format("showAfter(): was not called for first time, not touching anything"));
      }

      //ignore
    }

    return this;
  }

  public RatingDialog setFeedbackEmail(String email) {
    this.feedbackEmail = email;
    return this;
  }

  public RatingDialog setLogger(BaseLogger logger) {
    this.logger = logger;
    return this;
  }

  /**
   * On first use this only seeds PREF_SHOW_AFTER ten days ahead and shows nothing. After that it
   * shows the dialog once the current time reaches the stored value, wiring the later button to
   * postpone.
   */
  public void showWhenDue() {
    Prefs prefs = new Prefs(this.context);

    long showAfter = prefs.getLong("PREF_SHOW_AFTER", 0);
    if(showAfter == 0) {
      // not called showAfter
      // use default interval of 10 days
      if(logger != null) {
        logger.log(String.format("show(): showAfter not set setting it to %d days", 10));
      }

      showAfterDays(10);
    } else {
      long now = Calendar.getInstance().getTimeInMillis();

      if(now < showAfter) {
        if (logger != null) {
          logger.log(String.format("now=%d < showAfter=%d, hence not showing rating dialog", now, showAfter));
        }
      } else {
        laterButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            postpone();
            dialog.dismiss();
          }
        });

        laterButton.setVisibility(View.VISIBLE);

        this.showDialog();
      }
    }
  }

  /**
   * Stores the interval only on the first call; later calls keep that value. Example: everyDays(3)
   * stores 259,200,000 ms.
   */
  public RatingDialog everyDays(int days) {
    Prefs prefs = new Prefs(context);
    long noOfMillis = prefs.getLong("PREF_INTERVAL", 0);
    if (noOfMillis == 0) {
      // first time call to every()
      noOfMillis = TimeUnit.DAYS.toMillis(days);
      prefs.putLong("PREF_INTERVAL", noOfMillis);

      if (logger != null) {
        logger.log(String.format("every(): called for first time setting noOfDays=%d, every=%d", days, noOfMillis));
      }
    } else {
      // ignore

      if (logger != null) {
        logger.log(String.format("showAfter(): was not called for first time, not touching anything"));
      }
    }

    return this;
  }

  public void showDialog() {
    // Init rating at 5 stars
    setRating(5);
    dialog.show();
  }
}
