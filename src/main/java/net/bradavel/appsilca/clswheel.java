package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;

public class clswheel {
    public String _initialize(BA _ba, Object _module, Object _parent, String _title, int _numwheels,
            anywheresoftware.b4a.objects.collections.List[] _lists, float _textsize, int _visiblerows, boolean _flag) throws Exception {
        return "";
    }

    public String _show(android.view.View _anchor, String _text) throws Exception {
        return "";
    }
}
