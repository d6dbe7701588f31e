// Stand-in for the DateUtils code module: only declared by the modules, none of its subs is called.
package b4a.example;

public class dateutils {
}
