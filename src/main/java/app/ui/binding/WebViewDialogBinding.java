/*
 * Wraps the view tree of the dialog_webview layout, holding its ConstraintLayout root and one
 * required WebView as final fields. inflate builds the tree, and bind looks up the WebView,
 * throwing NullPointerException with the resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melneza.nbplayer.R;

import androidx.viewbinding.ViewBindings;

public final class WebViewDialogBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final WebView webviewDialog;

   public WebViewDialogBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webviewDialog) {
      this.rootView = rootView;
      this.webviewDialog = webviewDialog;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static WebViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static WebViewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
         boolean attachToParent) {
      // attachToRoot stays false. The addView below does the attaching and needs a non-null parent
      // when attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_webview, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static WebViewDialogBinding bind(@NonNull View rootView) {
      // With a single required view, a plain if replaces the labeled block that the other bind
      // methods use.
      int id = R.id.webview_dialog;
      WebView webviewDialog = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webviewDialog == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new WebViewDialogBinding((ConstraintLayout) rootView, webviewDialog);
   }
}
