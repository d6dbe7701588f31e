package net.bradavel.appsilca;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Class module that builds one notification on its channel: large icon, big text style (title,
 * summary, body), the activity a tap opens. Notify posts it through NotificationManager.
 */
public class nb6 {
    public BA ba;
    public String _channelid = "";
    public Notification.Builder _builder = null;
    public Notification _notification = null;

    private static NotificationManager _manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The channel is made (or kept) with the importance named: MIN, LOW, DEFAULT or HIGH. */
    public nb6 _initialize(BA _ba, String _channelid, String _channelname, String _importance) throws Exception {
        ba = _ba;
        this._channelid = _channelid;
        if (Build.VERSION.SDK_INT >= 26) {
            int _imp;
            switch (BA.switchObjectToInt(_importance, "MIN", "LOW", "DEFAULT", "HIGH")) {
                case 0: _imp = NotificationManager.IMPORTANCE_MIN; break;
                case 1: _imp = NotificationManager.IMPORTANCE_LOW; break;
                case 3: _imp = NotificationManager.IMPORTANCE_HIGH; break;
                default: _imp = NotificationManager.IMPORTANCE_DEFAULT; break;
            }
            _manager().createNotificationChannel(new NotificationChannel(_channelid, _channelname, _imp));
            _builder = new Notification.Builder(BA.applicationContext, _channelid);
        } else {
            _builder = new Notification.Builder(BA.applicationContext);
        }
        _builder.setSmallIcon(BA.applicationContext.getApplicationInfo().icon);
        return this;
    }

    /** A bitmap (or its wrapper); one not loaded yet leaves the large icon out. */
    public nb6 setLargeIcon(Object _bmp) {
        if (_bmp instanceof AbsObjectWrapper)
            _bmp = ((AbsObjectWrapper<?>) _bmp).getObjectOrNull();
        if (_bmp instanceof Bitmap)
            _builder.setLargeIcon((Bitmap) _bmp);
        return this;
    }

    /** Big text style: the expanded title, the summary line and the whole body. */
    public nb6 setTitleAndBody(Object _title, Object _summary, Object _body) {
        _builder.setStyle(new Notification.BigTextStyle().setBigContentTitle(BA.ObjectToCharSequence(_title))
                .setSummaryText(BA.ObjectToCharSequence(_summary)).bigText(BA.ObjectToCharSequence(_body)));
        return this;
    }

    /**
     * Builds the notification: title and content text, and a tap that opens the activity (a module
     * class) with the tag as its "Notification_Tag" extra.
     */
    public nb6 buildNotification(Object _title, String _content, String _tag, Object _activity) {
        Intent _in = new Intent(BA.applicationContext, (Class<?>) _activity);
        _in.putExtra("Notification_Tag", _tag);
        _in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent _pi = PendingIntent.getActivity(BA.applicationContext, 0, _in,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _builder.setContentTitle(BA.ObjectToCharSequence(_title)).setContentText(_content).setContentIntent(_pi).setAutoCancel(true);
        _notification = _builder.build();
        return this;
    }

    public void Notify(int _id) {
        _manager().notify(_id, _notification);
    }
}
