package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;

public class nb6 {
    public nb6 _initialize(BA _ba, String _channelid, String _channelname, String _importance) throws Exception {
        return this;
    }

    public nb6 setLargeIcon(Object _bmp) {
        return this;
    }

    public nb6 setTitleAndBody(Object _title, Object _summary, Object _body) {
        return this;
    }

    public nb6 buildNotification(Object _title, String _subtitle, String _body, Object _activity) {
        return this;
    }

    public void Notify(int _id) {
    }
}
