/*
 * Stand-in for the Android-only native libraries that the Java code loads with
 * System.loadLibrary (libc++_shared, libmarsxlog): an empty shared library built for this
 * machine, so that loading it succeeds on the JVM host. It exports no functions; the Java
 * stand-ins in stubs/ do the work.
 */
int standin_native_library = 1;
