/*
 * Sends httpjob requests from the main_2 process context and waits for each to return as a jobdone
 * event. The first test posts to a local StudioServer, then uploads a photo written to the app's
 * data folder as multipart data, and checks what the server received. The second test routes HTTP
 * through a proxy port where nothing listens, so the job must report failure with a message.
 */
package net.bradavel.appsilca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import host.AndroidHost;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import studio.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class HttpJobTest {
    private final AndroidHost host = new AndroidHost();

    /** Sends the job from main_2 and waits there for its jobdone. */
    private httpjob await(httpjob job) {
        // A one-element array lets the anonymous resumable sub hand the finished job back to this
        // method.
        final httpjob[] done = {null};
        Common.WaitFor("jobdone", main_2.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                done[0] = (httpjob) result[0];
            }
        }, job);
        // The wait gives up after 10000, and the assertion then fails the test rather than
        // returning null.
        assertTrue(host.until(() -> done[0] != null, 10000));
        return done[0];
    }

    @Test
    public void postAndUploadFromAModuleComeBackAsJobDone() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            host.launch(main_2.class);
            httpjob post = new httpjob();
            post._initialize(main_2.processBA, "post", main_2.getObject());
            post._poststring(main_2._serviceurl, "action=set_contatore&id=12&id5=Rossi&id8=42");
            assertTrue(await(post)._success);
            assertEquals("{\"code\":\"0\",\"data\":[{\"id\":\"1\"}]}", post._getstring());
            // The server's first stored record shows the id8 form field was sent as "42".
            assertEquals("42", server.records.get(0).get("id8"));

            String dir = File.getDirInternal() + "/" + main_2._datadirname;
            // Arbitrary bytes, which must come back from server.uploads exactly as written.
            byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 13, 10};
            Files.write(Paths.get(dir, "p.jpg"), photo);
            httpjob upload = new httpjob();
            upload._initialize(main_2.processBA, "upload", main_2.getObject());
            httpjob._multipartfiledata fd = new httpjob._multipartfiledata();
            fd.Initialize();
            fd.Dir = dir + "/";
            fd.FileName = "p.jpg";
            fd.KeyName = "file";
            fd.ContentType = "image/jpg";
            // The empty Map sends no extra form fields, so the request carries only the file part
            // under key "file".
            upload._postmultipart("http://upload.example/ws_studio/img_upl.php", new Map(), Common.ArrayToList(new Object[] {fd}));
            assertTrue(await(upload)._success);
            assertEquals("p.jpg", upload._getstring());
            assertArrayEquals(photo, server.uploads.get("p.jpg"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void requestWithNothingListeningFails() throws Exception {
        host.launch(main_2.class);
        int closed;
        // Port 0 gets a free port, and the try block closes the socket, so nothing listens on that
        // port afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Both proxy properties point plain HTTP at the closed port, so the connection is refused;
        // the finally block clears them for later tests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            httpjob job = new httpjob();
            job._initialize(main_2.processBA, "post", main_2.getObject());
            job._poststring(main_2._serviceurl, "action=set_contatore&id=12");
            // await also returns for a failed job, because jobdone is raised with _success false
            // and a non-empty _errormessage.
            await(job);
            assertFalse(job._success);
            assertFalse(job._errormessage.isEmpty());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
