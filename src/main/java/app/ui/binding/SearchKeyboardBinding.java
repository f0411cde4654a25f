/*
 * Binds a letter keyboard tree. bind looks up twenty-six letter Buttons and four ImageView keys
 * (blank space, clear, delete, number) by ID under a supplied root. It returns them together with
 * the root, or throws for the first one missing. Only bind exists, so the root must come from a
 * view inflated elsewhere. Fields and lookups both follow the alphabetical order of the ID names
 * rather than the order of keys on the keyboard, so the ImageView keys sit among the letters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.melneza.nbplayer.R;

public final class SearchKeyboardBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; all thirty keys were found beneath it.
   */
  public final ConstraintLayout rootView;

  public final Button keyA;

  public final Button keyB;

  /**
   * keyBlankSpace, keyClear and keyDel use the same IDs as NumpadBinding's keys of the same names.
   */
  public final ImageView keyBlankSpace;

  public final Button keyC;

  public final ImageView keyClear;

  public final Button keyD;

  public final ImageView keyDel;

  public final Button keyE;

  public final Button keyF;

  public final Button keyG;

  public final Button keyH;

  public final Button keyI;

  public final Button keyJ;

  public final Button keyK;

  public final Button keyL;

  public final Button keyM;

  public final Button keyN;

  /**
   * An ImageView like the other non-letter keys; its ID, search_btn_key_num, sorts between n and
   * o, which is why it sits there.
   */
  public final ImageView keyNum;

  public final Button keyO;

  public final Button keyP;

  public final Button keyQ;

  public final Button keyR;

  public final Button keyS;

  public final Button keyT;

  public final Button keyU;

  public final Button keyV;

  public final Button keyW;

  public final Button keyX;

  public final Button keyY;

  public final Button keyZ;

  /**
   * Thirty-one positional parameters, twenty-six of them Buttons, so a swapped argument in bind's
   * call compiles but binds the wrong key; values are stored without null checks.
   */
  public SearchKeyboardBinding(ConstraintLayout rootView, Button keyA, Button keyB,
      ImageView keyBlankSpace, Button keyC, ImageView keyClear, Button keyD, ImageView keyDel,
      Button keyE, Button keyF, Button keyG, Button keyH, Button keyI, Button keyJ, Button keyK,
      Button keyL, Button keyM, Button keyN, ImageView keyNum, Button keyO, Button keyP,
      Button keyQ, Button keyR, Button keyS, Button keyT, Button keyU, Button keyV, Button keyW,
      Button keyX, Button keyY, Button keyZ) {
    this.rootView = rootView;
    this.keyA = keyA;
    this.keyB = keyB;
    this.keyBlankSpace = keyBlankSpace;
    this.keyC = keyC;
    this.keyClear = keyClear;
    this.keyD = keyD;
    this.keyDel = keyDel;
    this.keyE = keyE;
    this.keyF = keyF;
    this.keyG = keyG;
    this.keyH = keyH;
    this.keyI = keyI;
    this.keyJ = keyJ;
    this.keyK = keyK;
    this.keyL = keyL;
    this.keyM = keyM;
    this.keyN = keyN;
    this.keyNum = keyNum;
    this.keyO = keyO;
    this.keyP = keyP;
    this.keyQ = keyQ;
    this.keyR = keyR;
    this.keyS = keyS;
    this.keyT = keyT;
    this.keyU = keyU;
    this.keyV = keyV;
    this.keyW = keyW;
    this.keyX = keyX;
    this.keyY = keyY;
    this.keyZ = keyZ;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeyboardBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the ID that was not found.
    int id;
    missingId: {
      // Lookups stop at the first miss, in ID-name order: a, b, blankSpace, c, clear, d, del, and
      // so on. Example: if search_btn_key_clear and search_btn_key_z are both absent, clear is
      // reported, because it is checked fifth and z last.
      id = R.id.search_btn_key_a;
      Button keyA = ViewBindings.findChildViewById(rootView, id);
      if (keyA == null) {
        break missingId;
      }

      id = R.id.search_btn_key_b;
      Button keyB = ViewBindings.findChildViewById(rootView, id);
      if (keyB == null) {
        break missingId;
      }

      id = R.id.search_btn_key_blankSpace;
      ImageView keyBlankSpace = ViewBindings.findChildViewById(rootView, id);
      if (keyBlankSpace == null) {
        break missingId;
      }

      id = R.id.search_btn_key_c;
      Button keyC = ViewBindings.findChildViewById(rootView, id);
      if (keyC == null) {
        break missingId;
      }

      id = R.id.search_btn_key_clear;
      ImageView keyClear = ViewBindings.findChildViewById(rootView, id);
      if (keyClear == null) {
        break missingId;
      }

      id = R.id.search_btn_key_d;
      Button keyD = ViewBindings.findChildViewById(rootView, id);
      if (keyD == null) {
        break missingId;
      }

      id = R.id.search_btn_key_del;
      ImageView keyDel = ViewBindings.findChildViewById(rootView, id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.search_btn_key_e;
      Button keyE = ViewBindings.findChildViewById(rootView, id);
      if (keyE == null) {
        break missingId;
      }

      id = R.id.search_btn_key_f;
      Button keyF = ViewBindings.findChildViewById(rootView, id);
      if (keyF == null) {
        break missingId;
      }

      id = R.id.search_btn_key_g;
      Button keyG = ViewBindings.findChildViewById(rootView, id);
      if (keyG == null) {
        break missingId;
      }

      id = R.id.search_btn_key_h;
      Button keyH = ViewBindings.findChildViewById(rootView, id);
      if (keyH == null) {
        break missingId;
      }

      id = R.id.search_btn_key_i;
      Button keyI = ViewBindings.findChildViewById(rootView, id);
      if (keyI == null) {
        break missingId;
      }

      id = R.id.search_btn_key_j;
      Button keyJ = ViewBindings.findChildViewById(rootView, id);
      if (keyJ == null) {
        break missingId;
      }

      id = R.id.search_btn_key_k;
      Button keyK = ViewBindings.findChildViewById(rootView, id);
      if (keyK == null) {
        break missingId;
      }

      id = R.id.search_btn_key_l;
      Button keyL = ViewBindings.findChildViewById(rootView, id);
      if (keyL == null) {
        break missingId;
      }

      id = R.id.search_btn_key_m;
      Button keyM = ViewBindings.findChildViewById(rootView, id);
      if (keyM == null) {
        break missingId;
      }

      id = R.id.search_btn_key_n;
      Button keyN = ViewBindings.findChildViewById(rootView, id);
      if (keyN == null) {
        break missingId;
      }

      // Checked after n and before o, so a missing number key hides any missing letters from o
      // onward.
      id = R.id.search_btn_key_num;
      ImageView keyNum = ViewBindings.findChildViewById(rootView, id);
      if (keyNum == null) {
        break missingId;
      }

      id = R.id.search_btn_key_o;
      Button keyO = ViewBindings.findChildViewById(rootView, id);
      if (keyO == null) {
        break missingId;
      }

      id = R.id.search_btn_key_p;
      Button keyP = ViewBindings.findChildViewById(rootView, id);
      if (keyP == null) {
        break missingId;
      }

      id = R.id.search_btn_key_q;
      Button keyQ = ViewBindings.findChildViewById(rootView, id);
      if (keyQ == null) {
        break missingId;
      }

      id = R.id.search_btn_key_r;
      Button keyR = ViewBindings.findChildViewById(rootView, id);
      if (keyR == null) {
        break missingId;
      }

      id = R.id.search_btn_key_s;
      Button keyS = ViewBindings.findChildViewById(rootView, id);
      if (keyS == null) {
        break missingId;
      }

      id = R.id.search_btn_key_t;
      Button keyT = ViewBindings.findChildViewById(rootView, id);
      if (keyT == null) {
        break missingId;
      }

      id = R.id.search_btn_key_u;
      Button keyU = ViewBindings.findChildViewById(rootView, id);
      if (keyU == null) {
        break missingId;
      }

      id = R.id.search_btn_key_v;
      Button keyV = ViewBindings.findChildViewById(rootView, id);
      if (keyV == null) {
        break missingId;
      }

      id = R.id.search_btn_key_w;
      Button keyW = ViewBindings.findChildViewById(rootView, id);
      if (keyW == null) {
        break missingId;
      }

      id = R.id.search_btn_key_x;
      Button keyX = ViewBindings.findChildViewById(rootView, id);
      if (keyX == null) {
        break missingId;
      }

      id = R.id.search_btn_key_y;
      Button keyY = ViewBindings.findChildViewById(rootView, id);
      if (keyY == null) {
        break missingId;
      }

      id = R.id.search_btn_key_z;
      Button keyZ = ViewBindings.findChildViewById(rootView, id);
      if (keyZ == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when all thirty keys
      // were found.
      return new SearchKeyboardBinding((ConstraintLayout) rootView, keyA, keyB, keyBlankSpace,
          keyC, keyClear, keyD, keyDel, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM, keyN,
          keyNum, keyO, keyP, keyQ, keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ);
    }
    // Reached only through a break from the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.melneza.nbplayer:id/search_btn_key_a" when the A key is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
