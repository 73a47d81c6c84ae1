#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin).

  python3 build/android.py TARGET clean   (initialize) drops the AAR copies of an earlier build
  python3 build/android.py TARGET         (generate-sources)
    1. copies src/main/java less the files in build/left-out.txt to target/build-src;
    2. unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes into
       target/classes, its res/ (rewritten where aapt v1 rejects aapt2 syntax) to target/aar-res;
    3. runs Debian's aapt over src/main/res and the library res: R.java, resources.ap_;
    4. writes an R per library package (inner classes extending the app's R) and the
       test_config.properties through which Robolectric finds the manifest and resources.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
APP_PACKAGE = "video.maker.photo.music.slideshow"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29  # the framework apk's level: newer qualified folders name attributes it lacks


def copy_sources():
    src = os.path.join(ROOT, "src/main/java")
    out = os.path.join(T, "build-src")
    left = set()
    with open(os.path.join(ROOT, "build/left-out.txt")) as f:
        for line in f:
            line = line.split("#")[0].strip()
            if line:
                left.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for dirpath, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), src)
            if rel in left:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), dest)


def inline_macros(text, macros):
    return re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)


def fix_values(text):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r"<id\b([^>]*?)/>", r'<item type="id"\1/>', text)
    text = re.sub(r"<dimen\b([^>]*)>([^<]*%)</dimen>", r'<item type="dimen"\1>\2</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)

    def styleable(m):
        seen, out = set(), []
        for attr in re.findall(r"<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>", m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name == "android:lStar":
                continue
            if name.startswith("android:"):
                attr = re.sub(r'\s+format="[^"]*"', "", attr)
            if name not in seen:
                seen.add(name)
                out.append(attr)
        return m.group(1) + "\n".join(out) + m.group(3)

    text = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    text = re.sub(r'\s*<item name="android:lStar"[^>]*>[^<]*</item>', "", text)
    return text


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(T, "aars", "*.aar")))
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, "aar", name)
        stamp = os.path.join(dest, ".unpacked")
        with zipfile.ZipFile(aar) as z:
            if not os.path.exists(stamp):
                shutil.rmtree(dest, ignore_errors=True)
                z.extractall(dest)
                for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
                    if os.path.exists(jar):
                        with zipfile.ZipFile(jar) as j:
                            j.extractall(classes, [n for n in j.namelist()
                                                if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
                open(stamp, "w").close()
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(dest, "res")
        fixed = os.path.join(T, "aar-res", name)
        if os.path.isdir(res) and os.listdir(res):
            if not os.path.exists(fixed):
                macros = {}
                for values in glob.glob(os.path.join(res, "values*", "*.xml")):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values, encoding="utf-8").read()))
                for k in macros:
                    while "@macro/" in macros[k]:
                        macros[k] = inline_macros(macros[k], macros)
                for dirpath, _, files in os.walk(res):
                    folder = os.path.basename(dirpath)
                    api = re.search(r"-v(\d+)$", folder)
                    if api and int(api.group(1)) > MAX_API:
                        continue
                    for f in files:
                        s = os.path.join(dirpath, f)
                        d = os.path.join(fixed, os.path.relpath(s, res))
                        os.makedirs(os.path.dirname(d), exist_ok=True)
                        if f.endswith(".xml"):
                            text = inline_macros(open(s, encoding="utf-8").read(), macros)
                            if folder.startswith("values"):
                                text = fix_values(text)
                            else:
                                text = text.replace('="@id/', '="@+id/')
                                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                            open(d, "w", encoding="utf-8").write(text)
                        else:
                            shutil.copy2(s, d)
            libs.append((package, fixed))
        else:
            libs.append((package, None))
    return libs


def tree_digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for dirpath, _, files in os.walk(p):
            for f in sorted(files):
                s = os.path.join(dirpath, f)
                h.update(("%s %d %d" % (s, os.path.getsize(s), os.path.getmtime(s))).encode())
    return h.hexdigest()


def run_aapt(libs):
    gen = os.path.join(T, "generated-sources", "r")
    res_dirs = [os.path.join(ROOT, "src/main/res")] + [d for _, d in libs if d]
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    assets = os.path.join(ROOT, "src/main/assets")
    digest = tree_digest(res_dirs + [manifest, assets, os.path.abspath(__file__)])
    stamp = os.path.join(T, "aapt.stamp")
    apk = os.path.join(T, "resources.ap_")
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.exists(apk):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk, "--custom-package", APP_PACKAGE]
    for d in res_dirs:
        if os.path.isdir(d):
            cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    r_java = os.path.join(gen, APP_PACKAGE.replace(".", "/"), "R.java")
    text = open(r_java, encoding="utf-8").read()
    # library classes are compiled against their own R: fields must be inheritable and not inlined
    text = text.replace("public static final class", "public static class")
    # android:lStar (API 31) is missing from the framework apk; its index reads the compat attr lStar
    text = re.sub(r"public static final int (\w+)_lStar = (\w+);",
                  r"public static final int \1_lStar = \2;\n        public static final int \1_android_lStar = \2;", text)
    open(r_java, "w", encoding="utf-8").write(text)
    classes = re.findall(r"public static class (\w+) \{", text)
    for package in sorted({p for p, _ in libs} - {APP_PACKAGE}):
        d = os.path.join(gen, package.replace(".", "/"))
        os.makedirs(d, exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (c, APP_PACKAGE, c) for c in classes)
        open(os.path.join(d, "R.java"), "w").write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))
    open(stamp, "w").write(digest)


def test_config():
    d = os.path.join(T, "classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    if sys.argv[2:] == ["clean"]:
        shutil.rmtree(os.path.join(T, "aars"), ignore_errors=True)
        return
    copy_sources()
    libs = unpack_aars()
    run_aapt(libs)
    test_config()


if __name__ == "__main__":
    main()
