package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment: arouter-compiler 1.5.2 looks this type up by
 * name for every @Route and fails when it is absent. Nothing uses it.
 */
public class Fragment {
}
