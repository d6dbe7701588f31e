/*
 * Builds an Android form dialog at runtime from a parsed item list and reports how it closed
 * without blocking the caller. _initialize stores the parent view, title and window size and
 * starts an empty item list. _loadfromjson replaces that list with the parsed "items" array, so it
 * must run before _showdialog for any field to appear. _showdialog creates one label and one input
 * per item, prefilled from the caller's map, and on OK copies each input's text back into that
 * same map. All three ways of closing go through _raisecomplete, which shares a one-element flag
 * with the handlers.
 */
package net.bradavel.appsilca;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Class module: a form dialog built from a JSON text
 * {"items": [{"key": "tValore", "title": "Lettura", "type": "number"}, ...]} (type "text" or "number").
 * _showdialog shows it and returns at once; when it closes the map holds the fields' values (on OK)
 * and "complete(result)" is raised on the calling module, the returned object being the sender:
 * DialogResponse.POSITIVE (-1) for OK, DialogResponse.CANCEL otherwise.
 */
public class preferencesdialog {
    public BA ba;
    public B4XViewWrapper _parent = null;
    public String _title = "";
    public int _width = 0;
    public int _height = 0;
    /**
     * Each entry is read by _showdialog as a map holding "key" and optionally "title" and "type".
     */
    public List _items = null;
    public AlertDialog _dialog = null;

    public String _initialize(BA _ba, anywheresoftware.b4a.objects.B4XViewWrapper _parentview, Object _dialogtitle, int _dialogwidth, int _dialogheight) throws Exception {
        ba = _ba;
        _parent = _parentview;
        _title = BA.ObjectToString(_dialogtitle);
        _width = _dialogwidth;
        _height = _dialogheight;
        _items = new List();
        _items.Initialize();
        return "";
    }

    public String _loadfromjson(String _json) throws Exception {
        JSONParser _parser = new JSONParser();
        _parser.Initialize(_json);
        Map _form = _parser.NextObject();
        // Replaces rather than appends, so a second call drops the items of the first.
        _items.setObject((java.util.List) _form.Get("items"));
        return "";
    }

    public Object _showdialog(anywheresoftware.b4a.objects.collections.Map _data, Object _yes, Object _cancel) throws Exception {
        // A fresh object per call, so the caller can match a complete event to the dialog it came
        // from by comparing the sender with this returned value.
        final Object _sender = new Object();
        Context _ctx = _parent.getObject().getContext();
        LinearLayout _box = new LinearLayout(_ctx);
        _box.setOrientation(LinearLayout.VERTICAL);
        // LinkedHashMap keeps item order; with a duplicate key the later input replaces the
        // earlier entry, so only that input is written back on OK, though both are shown.
        final java.util.LinkedHashMap<String, EditText> _fields = new java.util.LinkedHashMap<String, EditText>();
        for (int _i = 0; _i < _items.getSize(); _i++) {
            Map _item = new Map();
            _item.setObject((Map.MyMap) _items.Get(_i));
            String _key = BA.ObjectToString(_item.Get("key"));
            TextView _label = new TextView(_ctx);
            // With no "title" the key itself is the label.
            _label.setText(BA.ObjectToString(_item.GetDefault("title", _key)));
            EditText _edit = new EditText(_ctx);
            _edit.setTag(_key);
            // Any type other than "number", including a missing one, gives a plain text field;
            // number fields also accept decimals.
            _edit.setInputType("number".equals(_item.GetDefault("type", "text"))
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
            // A key absent from the data map leaves the field empty.
            if (_data.ContainsKey(_key))
                _edit.setText(BA.ObjectToString(_data.Get(_key)));
            _box.addView(_label);
            _box.addView(_edit);
            _fields.put(_key, _edit);
        }
        ScrollView _scroll = new ScrollView(_ctx);
        _scroll.addView(_box);
        // A one-element array so the lambdas can change it; it lets only the first handler that
        // fires raise complete for this dialog.
        final boolean[] _done = {false};
        AlertDialog.Builder _b = new AlertDialog.Builder(_ctx).setTitle(_title).setView(_scroll);
        // Values are stored as strings, even for number fields, and overwrite the caller's
        // existing entries.
        _b.setPositiveButton(BA.ObjectToString(_yes), (d, which) -> {
            for (java.util.Map.Entry<String, EditText> _e : _fields.entrySet())
                _data.Put(_e.getKey(), _e.getValue().getText().toString());
            _raisecomplete(_done, _sender, DialogResponse.POSITIVE);
        });
        _b.setNegativeButton(BA.ObjectToString(_cancel), (d, which) -> _raisecomplete(_done, _sender, DialogResponse.CANCEL));
        _b.setOnCancelListener(d -> _raisecomplete(_done, _sender, DialogResponse.CANCEL));
        _dialog = _b.create();
        _dialog.show();
        // Set after show() so the size applies to the shown window; width and height go through
        // unchanged, in pixels.
        _dialog.getWindow().setLayout(_width, _height);
        return _sender;
    }

    /** Raises complete once, after the dialog's click has been handled. */
    private void _raisecomplete(boolean[] _done, final Object _sender, final int _result) {
        // Second and later calls for the same dialog stop here.
        if (_done[0])
            return;
        _done[0] = true;
        BA.handler.post(() -> ba.raiseEvent2(_sender, true, "complete", false, _result));
    }
}
