// Stand-in for the BetterDialogs library: modal message and input boxes with HTML text, over AlertDialog.
package flm.b4a.betterdialogs;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

/**
 * Each box blocks in Msgbox.waitForDialog, and its result starts as DialogResponse.CANCEL until a
 * button's code replaces it. InputBox copies the field's text into the params only after that
 * wait, while the validation sub runs on show and on each edit to enable or disable the positive
 * button.
 */
public class BetterDialogs {
    public static class InputParams {
        String question = "", validation = "", answer = "";
        int inputType = 1;
        public int Gravity = android.view.Gravity.CENTER;
        float questionSize = 18, inputSize = 18;

        public void Initialize() {
        }

        public void setQuestion(String q) {
            question = q;
        }

        public void setQuestionTextSize(float size) {
            questionSize = size;
        }

        public void setInputTextSize(float size) {
            inputSize = size;
        }

        /**
         * This stub ignores the gap, unlike the library, which puts that space between the
         * question and the input field.
         */
        public void setSpaceBetween(int dip) {
        }

        public void setWithSuggestions(boolean with) {
        }

        public void setInputType(int type) {
            inputType = type;
        }

        /** The sub that checks the text: it returns the error to show, or "" when the text is fine. */
        public void setValidationCallback(String sub) {
            validation = sub;
        }

        public String getAnswer() {
            return answer;
        }

        /** The answer with its spaces removed. */
        public String getCompactAnswer() {
            return answer.replace(" ", "").trim();
        }
    }

    private static AlertDialog.Builder builder(String title, CharSequence positive, CharSequence cancel, CharSequence negative,
            Object icon, BA ba, int[] result) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.getActivityBA().activity).setTitle(Html.fromHtml(title, 0));
        android.content.DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
        if (positive.length() > 0)
            b.setPositiveButton(Html.fromHtml(positive.toString(), 0), l);
        if (cancel.length() > 0)
            b.setNeutralButton(Html.fromHtml(cancel.toString(), 0), l);
        if (negative.length() > 0)
            b.setNegativeButton(Html.fromHtml(negative.toString(), 0), l);
        if (icon instanceof Drawable)
            b.setIcon((Drawable) icon);
        return b;
    }

    public static int MsgBox(String title, String message, String positive, String cancel, String negative, Object icon, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog d = builder(title, positive, cancel, negative, icon, ba, result).setMessage(Html.fromHtml(message, 0)).create();
        Msgbox.waitForDialog(d);
        return result[0];
    }

    public static int InputBox(String title, final InputParams params, String positive, String cancel, String negative, Object icon,
            final BA ba) {
        int[] result = {DialogResponse.CANCEL};
        LinearLayout box = new LinearLayout(ba.getActivityBA().activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView q = new TextView(box.getContext());
        q.setText(Html.fromHtml(params.question, 0));
        q.setTextSize(params.questionSize);
        final EditText input = new EditText(box.getContext());
        input.setInputType(params.inputType);
        input.setTextSize(params.inputSize);
        box.addView(q);
        box.addView(input);
        final AlertDialog d = builder(title, positive, cancel, negative, icon, ba, result).setView(box).create();
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                validate(params, ba, d, input);
            }
        });
        d.setOnShowListener(x -> validate(params, ba, d, input));
        Msgbox.waitForDialog(d);
        params.answer = input.getText().toString();
        return result[0];
    }

    private static void validate(InputParams params, BA ba, AlertDialog d, EditText input) {
        if (params.validation.length() == 0)
            return;
        Object err = ba.raiseEvent2(null, true, params.validation, false, "", input.getText().toString());
        boolean ok = err == null || String.valueOf(err).length() == 0;
        input.setError(ok ? null : String.valueOf(err));
        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
        if (b != null)
            b.setEnabled(ok);
    }
}
