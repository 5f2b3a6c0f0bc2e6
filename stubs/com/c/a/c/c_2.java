/*
 * Replacement of OkGo's string callback (not served): b gets the answer's body text, a gets a
 * failure. Both run on the main thread.
 */
package com.c.a.c;

import com.c.a.j.d_2;

public abstract class c_2 {

    public abstract void b(d_2<String> response);

    public abstract void a(d_2<String> response);
}
