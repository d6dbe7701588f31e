/*
 * Runs httpjob requests on a cached thread pool and hands each finished job back on the main
 * thread. _process_globals must run first, because it creates the executor and resets the counter.
 * _submitjob numbers the job, runs _execute on a worker thread and then posts the job's _complete
 * to the main handler.
 */
package net.bradavel.appsilca;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs httpjob requests over HttpURLConnection off the main thread, and completes each job on the
 * main thread.
 */
public class httputils2service {
    public static ExecutorService _executor = null;
    public static int _taskcounter = 0;

    public static Class<?> getObject() {
        return httputils2service.class;
    }

    public static String _process_globals() throws Exception {
        _executor = Executors.newCachedThreadPool();
        _taskcounter = 0;
        return "";
    }

    public static String _submitjob(final httpjob _job) throws Exception {
        // Ids count up from 1 within the process: the first job gets "1", the second "2".
        _taskcounter = _taskcounter + 1;
        _job._taskid = BA.NumberToString(_taskcounter);
        _executor.execute(new Runnable() {
            public void run() {
                _execute(_job);
                // Posted only after _execute returns, so _complete always sees the response,
                // success flag and error message already set.
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            _job._complete(_job._taskid);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
        return "";
    }

    /** Sends the request; a status outside 200-299 or an I/O error leaves _success false. */
    public static void _execute(httpjob _job) {
        try {
            HttpURLConnection _c = (HttpURLConnection) new URL(_job._url).openConnection();
            // Both the connect and the read wait are capped at 30 seconds, and a timeout lands in
            // the catch below.
            _c.setConnectTimeout(30000);
            _c.setReadTimeout(30000);
            _c.setRequestMethod(_job._method);
            if (_job._data != null) {
                _c.setDoOutput(true);
                _c.setRequestProperty("Content-Type", _job._contenttype);
                try (OutputStream _out = _c.getOutputStream()) {
                    _out.write(_job._data);
                }
            }
            int _status = _c.getResponseCode();
            // A status outside 200-299 reads the error stream instead, and that stream can be
            // null, hence the check below.
            InputStream _in = _status >= 200 && _status <= 299 ? _c.getInputStream() : _c.getErrorStream();
            ByteArrayOutputStream _body = new ByteArrayOutputStream();
            if (_in != null) {
                try (InputStream _i = _in) {
                    _i.transferTo(_body);
                }
            }
            _job._response = _body.toByteArray();
            _job._success = _status >= 200 && _status <= 299;
            if (!_job._success)
                _job._errormessage = _c.getResponseMessage() + " " + _job._getstring();
            _c.disconnect();
        } catch (Exception e) {
            // Any exception, such as a bad URL or a timeout, marks the job failed and stores the
            // exception's text.
            _job._success = false;
            _job._errormessage = e.toString();
        }
    }
}
