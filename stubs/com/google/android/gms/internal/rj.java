// Stand-in for an obfuscated services-library-internal result type that no served jar holds under this name.
// app.api.NotifyTask only passes it on.
package com.google.android.gms.internal;

public class rj {
}
