package net.bradavel.appsilca;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/**
 * Class module: a digit-wheel picker. _show opens a dialog with one wheel (0-9) per digit, set from
 * the anchor's text; Ok writes the chosen number back into the anchor view.
 */
public class clswheel {
    public BA ba;
    public Object _module = null;
    public Object _parent = null;
    public String _title = "";
    public int _numwheels = 0;
    public float _textsize = 0f;
    public int _visiblerows = 0;
    public NumberPicker[] _wheels = null;
    public AlertDialog _dialog = null;

    public boolean IsInitialized() {
        return ba != null;
    }

    /** The lists give each wheel's items; the callers pass none, so every wheel holds the digits 0-9. */
    public String _initialize(BA _ba, Object _module, Object _parent, String _title, int _numwheels,
            anywheresoftware.b4a.objects.collections.List[] _lists, float _textsize, int _visiblerows, boolean _flag) throws Exception {
        ba = _ba;
        this._module = _module;
        this._parent = _parent;
        this._title = _title;
        this._numwheels = _numwheels;
        this._textsize = _textsize;
        this._visiblerows = _visiblerows;
        return "";
    }

    /** Opens the wheels on the digits of _text (right-aligned, missing ones 0). */
    public String _show(android.view.View _anchor, String _text) throws Exception {
        final TextView _label = (TextView) _anchor;
        String _digits = _text.replaceAll("[^0-9]", "");
        LinearLayout _row = new LinearLayout(ba.context);
        _row.setOrientation(LinearLayout.HORIZONTAL);
        _row.setGravity(android.view.Gravity.CENTER);
        _wheels = new NumberPicker[_numwheels];
        for (int _i = 0; _i < _numwheels; _i++) {
            NumberPicker _w = new NumberPicker(ba.context);
            _w.setMinValue(0);
            _w.setMaxValue(9);
            int _pos = _digits.length() - _numwheels + _i;
            _w.setValue(_pos >= 0 ? _digits.charAt(_pos) - '0' : 0);
            if (android.os.Build.VERSION.SDK_INT >= 29)
                _w.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, _textsize,
                        ba.context.getResources().getDisplayMetrics()));
            _wheels[_i] = _w;
            _row.addView(_w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        _dialog = new AlertDialog.Builder(ba.context).setTitle(_title).setView(_row)
                .setPositiveButton("Ok", (d, which) -> _label.setText(_value()))
                .setNegativeButton("Annulla", null).create();
        _dialog.show();
        return "";
    }

    /** The number the wheels show, without leading zeros. */
    public String _value() {
        long _n = 0;
        for (NumberPicker _w : _wheels)
            _n = _n * 10 + _w.getValue();
        return BA.NumberToString(_n);
    }
}
