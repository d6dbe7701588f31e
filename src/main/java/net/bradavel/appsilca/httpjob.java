package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Class module of one HTTP request. httputils2service runs it off the main thread; on the main
 * thread it ends by raising "jobdone" with this job as sender on the target module.
 */
public class httpjob {
    public BA ba;
    public String _jobname = "";
    public boolean _success = false;
    public String _username = "";
    public String _password = "";
    public String _errormessage = "";
    public Object _target = null;
    public String _taskid = "";
    public byte[] _response = null;
    /** The request: method, url, content type and body bytes (or multipart parts). */
    public String _method = "";
    public String _url = "";
    public String _contenttype = "";
    public byte[] _data = null;

    /** One file of a multipart post. */
    public static class _multipartfiledata {
        public boolean IsInitialized;
        public String Dir;
        public String FileName;
        public String KeyName;
        public String ContentType;

        public void Initialize() {
            IsInitialized = true;
            Dir = "";
            FileName = "";
            KeyName = "";
            ContentType = "";
        }
    }

    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        ba = _ba;
        _jobname = _name;
        _target = _targetmodule;
        return "";
    }

    /** Posts the text as an application/x-www-form-urlencoded body. */
    public String _poststring(String _link, String _text) throws Exception {
        return _postbytes(_link, _text.getBytes("UTF8"));
    }

    public String _postbytes(String _link, byte[] _bytes) throws Exception {
        return _send(_link, _bytes, "application/x-www-form-urlencoded");
    }

    private String _send(String _link, byte[] _bytes, String _type) throws Exception {
        _method = "POST";
        _url = _link;
        _contenttype = _type;
        _data = _bytes;
        httputils2service._submitjob(this);
        return "";
    }

    /** Posts the name/value pairs and the files as multipart/form-data. */
    public String _postmultipart(String _link, Map _namevalues, List _files) throws Exception {
        String _boundary = "---------------------------1461124740692";
        java.io.ByteArrayOutputStream _stream = new java.io.ByteArrayOutputStream();
        String _eol = "\r\n";
        if (_namevalues.IsInitialized()) {
            for (java.util.Map.Entry<Object, Object> _e : _namevalues.getObject().entrySet()) {
                String _s = "--" + _boundary + _eol + "Content-Disposition: form-data; name=\"" + _e.getKey() + "\"" + _eol + _eol
                        + _e.getValue() + _eol;
                _stream.write(_s.getBytes("UTF8"));
            }
        }
        if (_files.IsInitialized()) {
            for (int _i = 0; _i < _files.getSize(); _i++) {
                _multipartfiledata _fd = (_multipartfiledata) _files.Get(_i);
                String _s = "--" + _boundary + _eol + "Content-Disposition: form-data; name=\"" + _fd.KeyName + "\"; filename=\""
                        + _fd.FileName + "\"" + _eol + "Content-Type: " + _fd.ContentType + _eol + _eol;
                _stream.write(_s.getBytes("UTF8"));
                try (java.io.InputStream _in = anywheresoftware.b4a.objects.streams.File.openInputStream(_fd.Dir, _fd.FileName)) {
                    _in.transferTo(_stream);
                }
                _stream.write(_eol.getBytes("UTF8"));
            }
        }
        _stream.write(("--" + _boundary + "--" + _eol).getBytes("UTF8"));
        return _send(_link, _stream.toByteArray(), "multipart/form-data; boundary=" + _boundary);
    }

    /** The response as UTF-8 text. */
    public String _getstring() throws Exception {
        return _response == null ? "" : new String(_response, "UTF8");
    }

    public String _release() throws Exception {
        _response = null;
        return "";
    }

    /** Called by httputils2service on the main thread when the request has ended. */
    public void _complete(String _id) throws Exception {
        BA _targetba = ba;
        if (_target instanceof Class) {
            BA _module = (BA) ((Class<?>) _target).getField("processBA").get(null);
            if (_module != null)
                _targetba = _module;
        }
        _targetba.raiseEvent2(this, true, "jobdone", false, this);
    }
}
