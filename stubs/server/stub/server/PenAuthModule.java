/*
 * Stand-in endpoint of the pen licence the older home screen (MainActivity) asks for: gateway pencil/auth.
 * A licence server is not rebuilt: this one always refuses, so the screen's own licence check stays in force.
 */
package stub.server;

public final class PenAuthModule implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        s.on("POST", "/gateway/pencil/auth", c -> {
            c.user();
            throw new StubServer.Fail(10002, "该笔未获授权");
        });
    }
}
