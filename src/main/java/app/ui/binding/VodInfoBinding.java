/*
 * Gives typed, final references to the nineteen required views of an already inflated panel whose
 * root must be a ConstraintLayout. These are four buttons and fifteen text views, most of the text
 * views named as value and label pairs. bind resolves each id in field order, leaves at the first
 * missing one, and throws with its name. Otherwise it passes all nineteen views plus the root to
 * the constructor. bind takes an existing view rather than inflating one, and the root is reached
 * through the public rootView field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.IButton;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class VodInfoBinding {
  /**
   * Set to the view passed to bind, which is cast only after every lookup has succeeded. A root of
   * another type throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IButton vodInfoBtnFavorite;

  @NonNull
  public final IButton vodInfoBtnFullScreen;

  @NonNull
  public final IButton vodInfoBtnIntroduce;

  @NonNull
  public final IButton vodInfoBtnLanguage;

  /**
   * Value and label views are separate fields with separate ids, such as this one and
   * vodInfoTvDirectorLabel, so filling one never touches the other.
   */
  @NonNull
  public final ITextView vodInfoTvDirector;

  @NonNull
  public final ITextView vodInfoTvDirectorLabel;

  @NonNull
  public final ITextView vodInfoTvLanguageLabel;

  @NonNull
  public final ITextView vodInfoTvLength;

  @NonNull
  public final ITextView vodInfoTvLengthLabel;

  @NonNull
  public final ITextView vodInfoTvName;

  @NonNull
  public final ITextView vodInfoTvRegion;

  @NonNull
  public final ITextView vodInfoTvRegionLabel;

  @NonNull
  public final ITextView vodInfoTvReleaseDate;

  @NonNull
  public final ITextView vodInfoTvReleaseDateLabel;

  @NonNull
  public final ITextView vodInfoTvStarring;

  @NonNull
  public final ITextView vodInfoTvStarringLabel;

  @NonNull
  public final ITextView vodInfoTvType;

  @NonNull
  public final ITextView vodInfoTvTypeLabel;

  /**
   * Spelled vodinfoTvLanguage to match the id vodinfo_tv_language, while its label and button use
   * vodInfo. Code referring to these fields or ids must use each spelling exactly as written.
   */
  @NonNull
  public final ITextView vodinfoTvLanguage;

  /**
   * Takes the nineteen views in the same order as the fields, with no checks. Since fifteen
   * parameters are ITextView, any swap compiles and would put text into the wrong view.
   */
  public VodInfoBinding(@NonNull ConstraintLayout rootView, @NonNull IButton vodInfoBtnFavorite,
      @NonNull IButton vodInfoBtnFullScreen, @NonNull IButton vodInfoBtnIntroduce,
      @NonNull IButton vodInfoBtnLanguage, @NonNull ITextView vodInfoTvDirector,
      @NonNull ITextView vodInfoTvDirectorLabel, @NonNull ITextView vodInfoTvLanguageLabel,
      @NonNull ITextView vodInfoTvLength, @NonNull ITextView vodInfoTvLengthLabel,
      @NonNull ITextView vodInfoTvName, @NonNull ITextView vodInfoTvRegion,
      @NonNull ITextView vodInfoTvRegionLabel, @NonNull ITextView vodInfoTvReleaseDate,
      @NonNull ITextView vodInfoTvReleaseDateLabel, @NonNull ITextView vodInfoTvStarring,
      @NonNull ITextView vodInfoTvStarringLabel, @NonNull ITextView vodInfoTvType,
      @NonNull ITextView vodInfoTvTypeLabel, @NonNull ITextView vodinfoTvLanguage) {
    this.rootView = rootView;
    this.vodInfoBtnFavorite = vodInfoBtnFavorite;
    this.vodInfoBtnFullScreen = vodInfoBtnFullScreen;
    this.vodInfoBtnIntroduce = vodInfoBtnIntroduce;
    this.vodInfoBtnLanguage = vodInfoBtnLanguage;
    this.vodInfoTvDirector = vodInfoTvDirector;
    this.vodInfoTvDirectorLabel = vodInfoTvDirectorLabel;
    this.vodInfoTvLanguageLabel = vodInfoTvLanguageLabel;
    this.vodInfoTvLength = vodInfoTvLength;
    this.vodInfoTvLengthLabel = vodInfoTvLengthLabel;
    this.vodInfoTvName = vodInfoTvName;
    this.vodInfoTvRegion = vodInfoTvRegion;
    this.vodInfoTvRegionLabel = vodInfoTvRegionLabel;
    this.vodInfoTvReleaseDate = vodInfoTvReleaseDate;
    this.vodInfoTvReleaseDateLabel = vodInfoTvReleaseDateLabel;
    this.vodInfoTvStarring = vodInfoTvStarring;
    this.vodInfoTvStarringLabel = vodInfoTvStarringLabel;
    this.vodInfoTvType = vodInfoTvType;
    this.vodInfoTvTypeLabel = vodInfoTvTypeLabel;
    this.vodinfoTvLanguage = vodinfoTvLanguage;
  }

  /**
   * Lookups follow the field order, buttons first and then the text views. If both
   * vodInfo_tv_region and vodInfo_tv_name are missing, name is checked earlier, so the exception
   * names vodInfo_tv_name and the rest are left untried.
   */
  @NonNull
  public static VodInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.vodInfo_btn_favorite;
      IButton vodInfoBtnFavorite = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoBtnFavorite == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_fullScreen;
      IButton vodInfoBtnFullScreen = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoBtnFullScreen == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_introduce;
      IButton vodInfoBtnIntroduce = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoBtnIntroduce == null) {
        break missingId;
      }

      id = R.id.vodInfo_btn_language;
      IButton vodInfoBtnLanguage = (IButton) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoBtnLanguage == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_director;
      ITextView vodInfoTvDirector = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvDirector == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_directorLabel;
      ITextView vodInfoTvDirectorLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvDirectorLabel == null) {
        break missingId;
      }

      // The language label is checked here among the vodInfo ids, while its value view, under the
      // vodinfo spelling, is the last lookup of all.
      id = R.id.vodInfo_tv_languageLabel;
      ITextView vodInfoTvLanguageLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvLanguageLabel == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_length;
      ITextView vodInfoTvLength = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvLength == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_lengthLabel;
      ITextView vodInfoTvLengthLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvLengthLabel == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_name;
      ITextView vodInfoTvName = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvName == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_region;
      ITextView vodInfoTvRegion = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvRegion == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_regionLabel;
      ITextView vodInfoTvRegionLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvRegionLabel == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_releaseDate;
      ITextView vodInfoTvReleaseDate = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvReleaseDate == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_releaseDateLabel;
      ITextView vodInfoTvReleaseDateLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvReleaseDateLabel == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_starring;
      ITextView vodInfoTvStarring = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvStarring == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_starringLabel;
      ITextView vodInfoTvStarringLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvStarringLabel == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_type;
      ITextView vodInfoTvType = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvType == null) {
        break missingId;
      }

      id = R.id.vodInfo_tv_typeLabel;
      ITextView vodInfoTvTypeLabel = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodInfoTvTypeLabel == null) {
        break missingId;
      }

      // Last of the nineteen lookups: only after it passes is the root cast and the instance
      // built.
      id = R.id.vodinfo_tv_language;
      ITextView vodinfoTvLanguage = (ITextView) ViewBindings.findChildViewById(rootView, id);
      if (vodinfoTvLanguage == null) {
        break missingId;
      }

      return new VodInfoBinding((ConstraintLayout) rootView, vodInfoBtnFavorite,
          vodInfoBtnFullScreen, vodInfoBtnIntroduce, vodInfoBtnLanguage, vodInfoTvDirector,
          vodInfoTvDirectorLabel, vodInfoTvLanguageLabel, vodInfoTvLength, vodInfoTvLengthLabel,
          vodInfoTvName, vodInfoTvRegion, vodInfoTvRegionLabel, vodInfoTvReleaseDate,
          vodInfoTvReleaseDateLabel, vodInfoTvStarring, vodInfoTvStarringLabel, vodInfoTvType,
          vodInfoTvTypeLabel, vodinfoTvLanguage);
    }
    // id still holds the constant assigned just before the break, so the message names the failed
    // lookup. getResourceName resolves that integer to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
