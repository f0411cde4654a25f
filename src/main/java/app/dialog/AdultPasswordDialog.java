/*
 * Collects the adult password and checks it against the value kept in SpUtil under a fixed key.
 * onCreate sets the layout and wires both the editor action and the submit button through
 * submitPassword into verifyPassword. It then positions the window. verifyPassword either stores a
 * first password, accepts a matching one, or clears the stored one, and reports success through
 * the listener given at construction. A back press reports onCancel to the same listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseDialog;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class AdultPasswordDialog extends BaseDialog {
    public EditText passwordInput;
    public AdultPasswordListener listener;
    /**
     * Used by setupWindow as the window's x position in pixels when positive; zero or a negative
     * value centers the dialog instead.
     */
    public int offsetX;

    public interface AdultPasswordListener {
        void onSuccess();
        void onCancel();
    }

    public AdultPasswordDialog(Context context, int offsetX, AdultPasswordListener listener) {
        super(context, R.style.CustomDialog);
        this.offsetX = offsetX;
        this.listener = listener;
    }

    /**
     * Switches the tip and title texts to their set-password strings; it runs when nothing is
     * stored and after a reset.
     */
    public final void showSetPasswordTitles(boolean visible) {
        ((TextView) findViewById(R.id.adult_password_tips)).setText(R.string.newAdultPassword);
        ((TextView) findViewById(R.id.adult_title)).setText(R.string.Set_Password);
    }

    /**
     * Accepts 6 to 10 characters inclusive, so a 5- or 11-character entry only shows the length
     * tip. Rejected input stores nothing, calls no listener and leaves the dialog open.
     */
    public final void verifyPassword(String inputPassword) {
        if (TextUtils.isEmpty(inputPassword)) {
            ToastUtil.showShortOnUiThread(R.string.AdultInputPassword);
        } else if (inputPassword.length() < 6 || 10 < inputPassword.length()) {
            ToastUtil.showShortOnUiThread(R.string.setting_kids_lock_password_character_tips);
        } else {
            String authKey = MyApp.getInstance().getAuthKey();
            // The last six characters of the auth key clear the stored password
            if (inputPassword.equals(authKey.substring(authKey.length() - 6))) {
                showSetPasswordTitles(true);
                // Clearing the stored value sends the next valid entry through the first-password
                // branch below, which saves it as the new password.
                SpUtil.putString("UVVSVlRGUmZVRUZUVTFkUFVrUQ", "");
                passwordInput.setText("");
                return;
            }
            String savedPassword = SpUtil.getString2("UVVSVlRGUmZVRUZUVTFkUFVrUQ", "");
            // When no password is stored, the entry becomes the password and loaded is set to
            // false, unlike the match branch, which sets it to true.
            if (TextUtils.isEmpty(savedPassword)) {
                SpUtil.putString("UVVSVlRGUmZVRUZUVTFkUFVrUQ", inputPassword);
                MyApp.getInstance().loaded = false;
                listener.onSuccess();
                dismiss();
            } else if (inputPassword.equals(savedPassword)) {
                MyApp.getInstance().loaded = true;
                listener.onSuccess();
                dismiss();
            } else {
                // A wrong password only shows a toast; the dialog stays open and the listener is
                // not called.
                ToastUtil.showShortOnUiThread(R.string.WrongPassword);
            }
        }
    }

    public final void initViews() {
        // Shows the set-password titles up front when nothing is stored, to match what
        // verifyPassword will do with the first entry.
        if (TextUtils.isEmpty(SpUtil.getString2("UVVSVlRGUmZVRUZUVTFkUFVrUQ", ""))) {
            showSetPasswordTitles(true);
        }

        passwordInput = findViewById(R.id.input_adult_password);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 5 submits; any other action returns false so the text
                // field handles it as usual. Both submit paths trim the text first.
                if (actionId == 5) {
                    submitPassword(AdultPasswordDialog.this, passwordInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        Button submitButton = findViewById(R.id.adult_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword(AdultPasswordDialog.this, passwordInput.getText().toString().trim());
            }
        });
    }

    public final void setupWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A positive offset pins the dialog to the left at that x; otherwise it is centered. The
        // height is 360 pt converted to pixels through AutoSize.
        if (offsetX > 0) {
            getWindow().setGravity(Gravity.LEFT);
            params.x = offsetX;
        } else {
            getWindow().setGravity(Gravity.CENTER);
        }
        params.height = AutoSizeUtils.pt2px(getContext(), 360.0f);
        getWindow().setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        // Reports the cancel before the base class handles the back press.
        listener.onCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it; window
        // attributes are applied last.
        setContentView(R.layout.element_adult_view);
        setCancelable(true);
        initViews();
        setupWindow();
    }

    /**
     * Static wrapper that both input listeners use to reach verifyPassword.
     */
    public static void submitPassword(AdultPasswordDialog adultPasswordDialog, String str) {
        adultPasswordDialog.verifyPassword(str);
    }
}
