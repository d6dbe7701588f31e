package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;

public class preferencesdialog {
    public String _initialize(BA _ba, anywheresoftware.b4a.objects.B4XViewWrapper _parent, Object _title, int _width, int _height) throws Exception {
        return "";
    }

    public String _loadfromjson(String _json) throws Exception {
        return "";
    }

    public Object _showdialog(anywheresoftware.b4a.objects.collections.Map _data, Object _yes, Object _cancel) throws Exception {
        return this;
    }
}
