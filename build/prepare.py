#!/usr/bin/env python3
"""Build step run by Maven before compiling.

Unpacks each AAR's classes into target/classes (the test AARs into target/test-classes), keeps its
res/ rewritten so that Debian's aapt (v1, API 29 framework) links it, links the app's resources
with them into target/resources.ap_, writes the R classes of the app, of the library packages and
of `unnamed` under target/generated-sources/r, and writes Robolectric's test_config.properties.
Any failing step stops the build."""
import glob, os, re, shutil, subprocess, sys, zipfile

PACKAGE = sys.argv[1]
ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), ".."))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
NEW_FOLDER = re.compile(r"-v(\d+)$")


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(TARGET, "jar.tmp")
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class"):
                            j.extract(entry, into)
                os.remove(jar)


def rewrite_values(text, macros):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr( format=\"[^\"]*\")? name=\"(android:[^\"]+)\"( format=\"[^\"]*\")?",
                  r'<attr name="\2"', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r"<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
    return text


def copy_res(src, dest):
    """Copies one AAR's res/ to dest with the rewrites that aapt v1 needs."""
    macros = {}
    for path in glob.glob(os.path.join(src, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            for name, value in re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", f.read()):
                macros[name] = value.strip()
    for folder in sorted(os.listdir(src)):
        version = NEW_FOLDER.search(folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            for _ in range(3):
                text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def prepare_aars():
    libraries = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        home = os.path.join(TARGET, "aar", name)
        stamp = os.path.join(home, ".done")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(home, ignore_errors=True)
            os.makedirs(home)
            with zipfile.ZipFile(aar) as z:
                for entry in z.namelist():
                    if entry in ("AndroidManifest.xml", "R.txt") or entry.startswith("res/"):
                        z.extract(entry, os.path.join(home, "raw"))
            if os.path.isdir(os.path.join(home, "raw", "res")):
                copy_res(os.path.join(home, "raw", "res"), os.path.join(home, "res"))
            open(stamp, "w").close()
        marker = os.path.join(TARGET, "classes", ".aar-" + name)
        if not os.path.exists(marker):
            unpack_classes(aar, os.path.join(TARGET, "classes"))
            open(marker, "w").close()
        with open(os.path.join(home, "raw", "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r"package=\"([^\"]+)\"", f.read()).group(1)
        rtxt = os.path.join(home, "raw", "R.txt")
        uses_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
        libraries.append((package, os.path.join(home, "res"), uses_r))
    for aar in sorted(glob.glob(os.path.join(TARGET, "test-aars", "*.aar"))):
        marker = os.path.join(TARGET, "test-classes", ".aar-" + os.path.basename(aar))
        if not os.path.exists(marker):
            os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
            unpack_classes(aar, os.path.join(TARGET, "test-classes"))
            open(marker, "w").close()
    return libraries


def link(libraries):
    generated = os.path.join(TARGET, "r.tmp")
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    packages = sorted({p for p, _, uses_r in libraries if uses_r and p != PACKAGE} | {"unnamed"})
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES]
    for _, res, _ in libraries:
        if os.path.isdir(res):
            command += ["-S", res]
    command += ["--extra-packages", ":".join(packages), "-J", generated,
                "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)
    # Only changed R sources are replaced, so that an unchanged build does not recompile them.
    out = os.path.join(TARGET, "generated-sources", "r")
    for folder, _, files in os.walk(generated):
        for name in files:
            path = os.path.join(folder, name)
            dest = os.path.join(out, os.path.relpath(path, generated))
            with open(path, "rb") as f:
                data = f.read()
            if os.path.exists(dest):
                with open(dest, "rb") as f:
                    if f.read() == data:
                        continue
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(data)
    shutil.rmtree(generated)


def build_native():
    """Compiles the stand-in for the absent native key libraries (stubs/native) into target/native."""
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(
        os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    source = os.path.join(ROOT, "stubs", "native", "keys.c")
    for library in ("utilsHelper", "db"):
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include,
                        "-I", os.path.join(include, "linux"), "-o",
                        os.path.join(out, "lib%s.so" % library), source], check=True)


def test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, os.path.join(TARGET, "resources.ap_"), PACKAGE))


if __name__ == "__main__":
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    link(prepare_aars())
    build_native()
    test_config()
