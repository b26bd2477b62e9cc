#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. target/src: the sources under src/main/java and stubs, less the pom's <leftOut> list.
2. Each AAR that copy-dependencies put in target/aar: its classes (and libs/*.jar) go into
   target/classes; its res/ (less what Debian's Android 10 aapt can't link) and its package join the link.
3. aapt makes R for the app, its old modules and every AAR, and target/resources.ap_ for Robolectric.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
ROOTS = [os.path.join(BASE, "src/main/java"), os.path.join(BASE, "stubs")]
MODULES = ["com.dorroren.niviewapp", "libp.camera.com", "libp.camera.http", "libp.camera.ui", "libp.camera.region.nei",
           "lib.camera.register", "libm.cameraapp.main", "libm.cameraapp.bind",
           "libm.cameraapp.kefu", "libm.cameraapp.phonealbum"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
NEWER_ATTR = re.compile(r'\s+android:(lStar)="[^"]*"')


def sources(left_out):
    out = os.path.join(T, "src")
    shutil.rmtree(out, ignore_errors=True)
    for top in ROOTS:
        for root, _, names in os.walk(top):
            for n in names:
                src = os.path.join(root, n)
                rel = os.path.relpath(src, top)
                if not n.endswith((".java", ".kt")) or any(
                        rel == p or rel.startswith(p.rstrip("/") + "/") or fnmatch.fnmatch(rel, p) for p in left_out):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


# Support-library names that served AARs built before AndroidX still use (SmartRefreshLayout,
# ARouter), and their AndroidX names, as Jetifier maps them at an app's build.
SUPPORT = [("android/support/annotation/", "androidx/annotation/"),
           ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
           ("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
           ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
           ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
           ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
           ("android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"),
           ("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"),
           ("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
           ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
           ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
           ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
           ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout")]


def jetify(data):
    """Rewrites the class file's constant-pool strings from the support names above to AndroidX."""
    out, i, n = bytearray(data[:10]), 10, int.from_bytes(data[8:10], "big")
    k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + size]
            for old, new in SUPPORT:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 9: 4, 10: 4, 11: 4, 12: 4, 17: 4, 18: 4, 15: 3}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            k += 1 if tag in (5, 6) else 0
        k += 1
    return bytes(out + data[i:])


def aars():
    res_dirs, packages = [], []
    classes = os.path.join(T, "classes")
    for name in sorted(os.listdir(os.path.join(T, "aar"))):
        if not name.endswith(".aar"):
            continue
        x = os.path.join(T, "aar-x", name[:-4])
        aar = os.path.join(T, "aar", name)
        stamp = os.path.join(x, ".done-2")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(x, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(x)
            for j in [os.path.join(x, "classes.jar")] + [os.path.join(x, "libs", l) for l in
                                                         sorted(os.listdir(os.path.join(x, "libs")))
                                                         if l.endswith(".jar")] if os.path.isdir(os.path.join(x, "libs")) else [os.path.join(x, "classes.jar")]:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for e in z.namelist():
                            if e.endswith(".class") and not e.startswith("META-INF/"):
                                data = z.read(e)
                                if b"android/support/" in data:
                                    data = jetify(data)
                                if data[6:8] == b"\x00\x33" and b"StackMapTable" not in data:
                                    # Java 7 classes stripped of their stack maps (UMeng's) fail the
                                    # JVM's verifier; as Java 6 classes the verifier infers the types.
                                    data = data[:6] + b"\x00\x32" + data[8:]
                                out = os.path.join(classes, e)
                                os.makedirs(os.path.dirname(out), exist_ok=True)
                                open(out, "wb").write(data)
                            elif not e.endswith("/") and not e.endswith(".class") and (e.startswith("META-INF/services/") or e.endswith(".kotlin_module")):
                                z.extract(e, classes)
            # what Android 10's aapt can't link: -v31 and later folders, android:lStar
            res = os.path.join(x, "res")
            if os.path.isdir(res):
                for d in os.listdir(res):
                    m = re.search(r"-v(\d+)$", d)
                    if m and int(m.group(1)) >= 30:
                        shutil.rmtree(os.path.join(res, d))
                for root, _, names in os.walk(res):
                    for n in names:
                        if n.endswith(".xml"):
                            p = os.path.join(root, n)
                            s = open(p, encoding="utf-8").read()
                            s2 = NEWER_ATTR.sub("", s)
                            s2 = re.sub(r'<attr name="android:lStar"\s*/>|<item name="android:lStar">[^<]*</item>', "", s2)
                            # aapt2 forms that aapt reads otherwise
                            s2 = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s2)
                            s2 = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', s2)
                            s2 = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r'<attr \1', s2)
                            if "/layout" in root:
                                s2 = s2.replace('"@id/', '"@+id/')
                            if s2 != s:
                                open(p, "w", encoding="utf-8").write(s2)
            open(stamp, "w").close()
        res = os.path.join(x, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        m = re.search(r'package="([^"]+)"', open(os.path.join(x, "AndroidManifest.xml"), encoding="utf-8").read())
        if m:
            packages.append(m.group(1))
    return res_dirs, packages


def aapt(res_dirs, packages):
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(BASE, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--extra-packages", ":".join(dict.fromkeys(MODULES + packages)),
            "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # androidx.core reads ColorStateListItem_android_lStar, an attr Android 10's framework lacks and
    # the link leaves out; it gets the index of the app's own lStar, which it reads next anyway.
    for root, _, names in os.walk(gen):
        for n in names:
            p = os.path.join(root, n)
            s = open(p, encoding="utf-8").read()
            m = re.search(r"( +)public static final int ColorStateListItem_lStar = (\d+);", s)
            if m and "ColorStateListItem_android_lStar" not in s:
                s = s.replace(m.group(0), m.group(0) + "\n%spublic static final int ColorStateListItem_android_lStar = %s;" % (m.group(1), m.group(2)))
                open(p, "w", encoding="utf-8").write(s)
    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=com.dorroren.niviewapp\n")


if __name__ == "__main__":
    sources([l.strip() for l in (sys.argv[1] if len(sys.argv) > 1 else "").splitlines() if l.strip()])
    aapt(*aars())
