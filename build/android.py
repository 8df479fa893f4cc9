#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Maven resolves the AARs but puts none on a class path. This script:
1. unzips each AAR into target/aars/N/ and its classes.jar (and libs/*.jar) into
   target/classes (compile scope) or target/test-classes (test scope only);
2. runs Debian's aapt once over the app's resources and every compile-scope AAR's,
   writing R for the app packages and the resources package Robolectric loads;
3. builds the native stand-ins (stubs/native; the engine library against the JDK's jni.h)
   into target/native for java.library.path;
4. writes R2 for com.galnovex.gtmc.common (ButterKnife's library R) and one small R class per AAR package from that AAR's R.txt, with the merged ids.
The manifest the app ships (target/AndroidManifest.xml) carries the application id
com.example.welvofen (BuildConfig.APPLICATION_ID); R stays in com.welvofen.cn.
Usage: android.py <basedir> <aars-compile.txt> <aars-all.txt> <aapt> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

NATIVE_STAND_INS = ["c++_shared", "marsxlog"]

APPLICATION_ID = "com.example.welvofen"
APP_PACKAGES = ["com.welvofen.cn", "com.selrivo.gtmc.sdk", "com.galnovex.gtmc.common",
                "com.galnovex.common"]


def read_list(path):
    text = open(path).read().strip()
    return [p for p in re.split(r"[:\n]", text) if p.endswith(".aar")] if text else []


def unzip_jars(aar, into, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)
    jars = [os.path.join(into, "classes.jar")]
    libs = os.path.join(into, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if not name.startswith("META-INF/") or name.startswith("META-INF/services/"):
                        z.extract(name, dest)


def manifest_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def symbols(path):
    """R.txt lines -> {(type, name): (javatype, value)}"""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_r(package, entries, merged, gen):
    by_type = {}
    for (rtype, name) in entries:
        if (rtype, name) in merged:
            by_type.setdefault(rtype, []).append((name,) + merged[(rtype, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, jtype, value in by_type[rtype]:
            lines.append("    public static final %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    base, compile_list, all_list, aapt, framework = sys.argv[1:6]
    target = os.path.join(base, "target")
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    gen = os.path.join(target, "generated-sources", "r")
    symbols_dir = os.path.join(target, "r-symbols")
    for d in (classes, test_classes, gen, symbols_dir):
        os.makedirs(d, exist_ok=True)
    native = os.path.join(target, "native")
    os.makedirs(native, exist_ok=True)
    for name in NATIVE_STAND_INS:
        subprocess.run(["gcc", "-shared", "-fPIC", "-o", os.path.join(native, "lib%s.so" % name),
                        os.path.join(base, "stubs", "native", "standin.c")], check=True)
    jdk = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    subprocess.run(["gcc", "-shared", "-fPIC", "-I", os.path.join(jdk, "include"),
                    "-I", os.path.join(jdk, "include", "linux"),
                    "-o", os.path.join(native, "libquariria-security-engine.so"),
                    os.path.join(base, "stubs", "native", "security_engine.c")], check=True)
    compile_aars = read_list(compile_list)
    lib_folders = []
    for n, aar in enumerate(sorted(set(read_list(all_list)))):
        into = os.path.join(target, "aars", str(n))
        in_main = aar in compile_aars
        unzip_jars(aar, into, classes if in_main else test_classes)
        if in_main:
            lib_folders.append(into)
    manifest = open(os.path.join(base, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    manifest = manifest.replace('android:name=".', 'android:name="%s.' % APP_PACKAGES[0])
    manifest = manifest.replace('package="%s"' % APP_PACKAGES[0], 'package="%s"' % APPLICATION_ID)
    open(os.path.join(target, "AndroidManifest.xml"), "w", encoding="utf-8").write(manifest)
    cmd = [aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "--custom-package", APP_PACKAGES[0],
           "-J", gen, "-M", os.path.join(target, "AndroidManifest.xml"),
           "-I", framework, "-F", os.path.join(target, "app-resources.ap_"),
           "--output-text-symbols", symbols_dir,
           "--extra-packages", ":".join(APP_PACKAGES[1:]),
           "-S", os.path.join(base, "src", "main", "res")]
    for folder in lib_folders:
        if os.path.isdir(os.path.join(folder, "res")):
            cmd += ["-S", os.path.join(folder, "res")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # ButterKnife's R2 of the gtmc module: the same constant ids under the name R2
    r = os.path.join(gen, "com", "galnovex", "gtmc", "common")
    text = open(os.path.join(r, "R.java"), encoding="utf-8").read()
    open(os.path.join(r, "R2.java"), "w", encoding="utf-8").write(text.replace("public final class R {", "public final class R2 {", 1))
    merged = symbols(os.path.join(symbols_dir, "R.txt"))
    done = set(APP_PACKAGES)
    for folder in lib_folders:
        r_txt = os.path.join(folder, "R.txt")
        if not os.path.isfile(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        package = manifest_package(folder)
        if package not in done:
            done.add(package)
            write_r(package, symbols(r_txt), merged, gen)


if __name__ == "__main__":
    main()
