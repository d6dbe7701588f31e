// Stand-in for B4A's EditTextWrapper: an EditText raising <event>_enterpressed and _textchanged.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(BA ba) {
        EditText e = new EditText(ba.context);
        e.setSingleLine(true);
        return e;
    }

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final EditText e = getObject();
        if (ba.subExists(eventName + "_enterpressed"))
            e.setOnEditorActionListener((v, action, ev) -> {
                ba.raiseEvent(e, eventName + "_enterpressed");
                return false;
            });
        if (ba.subExists(eventName + "_textchanged"))
            e.addTextChangedListener(new TextWatcher() {
                String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(e, eventName + "_textchanged", old, s.toString());
                }
            });
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setHint(String hint) {
        getObject().setHint(hint);
    }

    public static final int INPUT_TYPE_NUMBERS = android.text.InputType.TYPE_CLASS_NUMBER;
    public static final int IME_ACTION = EditorInfo.IME_ACTION_DONE;
}
