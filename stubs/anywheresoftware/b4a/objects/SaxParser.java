// Stand-in for B4A's SaxParser: initialised by the modules, never given a document to parse.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class SaxParser {
    private BA ba;

    public void Initialize(BA ba) {
        this.ba = ba;
    }
}
