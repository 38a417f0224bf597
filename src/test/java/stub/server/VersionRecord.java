package stub.server;

/** Lets tests change the stand-in server's version record where the server keeps it. */
public final class VersionRecord {
    /** Sets one field of the record; returns its former value. */
    public static String set(StubServer server, String key, String value) {
        String former = Store.s(server.store.version, key);
        server.store.version.addProperty(key, value);
        return former;
    }
}
