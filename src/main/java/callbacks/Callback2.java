/*
 * No-argument callback, with NO_OP as a shared instance that does nothing.
 */
package callbacks;

public interface Callback2 {
    void dispatch();

    Callback2 NO_OP = Callback2::noOp;
    
    static void noOp() {}
}
