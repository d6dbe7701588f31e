// Stand-in for the StringFunctions library, under the member names its callers use.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class stringfunctions {
    public String _initialize(BA ba) {
        return "";
    }

    /** Whether the text is empty. */
    public boolean _vvv5(String text) {
        return text.length() == 0;
    }

    /** Trims the text. */
    public String _vvvvvvv4(String text) {
        return text.trim();
    }

    /** Chooses the second text when the first reads "true", else the third. */
    public String _vvv3(String condition, String ifTrue, String ifFalse) {
        return condition.equalsIgnoreCase("true") ? ifTrue : ifFalse;
    }

    /** Position (1-based) of the search text in the text, 0 when it is absent. */
    public long _vvv4(String text, String search) {
        return text.indexOf(search) + 1;
    }

    /** Splits the text at each delimiter into a List. */
    public List _vvvvvv5(String text, String delimiter) {
        List l = new List();
        l.Initialize();
        for (String s : text.split(java.util.regex.Pattern.quote(delimiter), -1))
            l.Add(s);
        return l;
    }
}
