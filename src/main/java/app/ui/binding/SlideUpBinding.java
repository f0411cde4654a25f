/*
 * Wraps the view tree of the dialog_slide_up layout: a ConstraintLayout root with two GridViews
 * and two ITextViews held as final fields. The inflate overloads build the tree and pass its root
 * to bind. bind checks the four ids in order and throws NullPointerException naming the first one
 * missing. A view of another class fails in a cast with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;
import com.melneza.nbplayer.view.ITextView;

import androidx.viewbinding.ViewBindings;

public final class SlideUpBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final GridView slidingUpGvAudioTrack;

   @NonNull
   public final GridView slidingUpGvSubtitle;

   @NonNull
   public final ITextView slidingUpTvAudioTrack;

   @NonNull
   public final ITextView slidingUpTvSubtitle;

   /**
    * Stores the references without checking them. The two GridView parameters, and likewise the
    * two ITextView ones, can be swapped without a compile error, so the order must follow bind's
    * call.
    */
   public SlideUpBinding(@NonNull ConstraintLayout rootView, @NonNull GridView slidingUpGvAudioTrack,
           @NonNull GridView slidingUpGvSubtitle, @NonNull ITextView slidingUpTvAudioTrack,
           @NonNull ITextView slidingUpTvSubtitle) {
      this.rootView = rootView;
      this.slidingUpGvAudioTrack = slidingUpGvAudioTrack;
      this.slidingUpGvSubtitle = slidingUpGvSubtitle;
      this.slidingUpTvAudioTrack = slidingUpTvAudioTrack;
      this.slidingUpTvSubtitle = slidingUpTvSubtitle;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SlideUpBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the root gets no layout parameters from a container and is not attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SlideUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot stays false. Attaching is done only by the addView below, which needs a
      // non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_slide_up, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SlideUpBinding bind(@NonNull View rootView) {
      // On the first missing view, break out with its id to report it.
      int id;
      missingId: {
         // id is set before each lookup, so a break leaves it on the missing view. With
         // slidingUp_tv_audioTrack absent, the message names that id.
         id = R.id.slidingUp_gv_audioTrack;
         GridView slidingUpGvAudioTrack = (GridView) ViewBindings.findChildViewById(rootView, id);
         if (slidingUpGvAudioTrack == null) {
            break missingId;
         }

         id = R.id.slidingUp_gv_subtitle;
         GridView slidingUpGvSubtitle = (GridView) ViewBindings.findChildViewById(rootView, id);
         if (slidingUpGvSubtitle == null) {
            break missingId;
         }

         id = R.id.slidingUp_tv_audioTrack;
         ITextView slidingUpTvAudioTrack = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (slidingUpTvAudioTrack == null) {
            break missingId;
         }

         id = R.id.slidingUp_tv_subtitle;
         ITextView slidingUpTvSubtitle = (ITextView) ViewBindings.findChildViewById(rootView, id);
         if (slidingUpTvSubtitle == null) {
            break missingId;
         }

         // Reached only when all four lookups succeeded. The root cast fails with
         // ClassCastException for a root that is not a ConstraintLayout.
         return new SlideUpBinding((ConstraintLayout) rootView, slidingUpGvAudioTrack, slidingUpGvSubtitle,
             slidingUpTvAudioTrack, slidingUpTvSubtitle);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
