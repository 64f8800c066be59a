#!/usr/bin/env python3
"""Android build step run by Maven in generate-sources (there is no Gradle here).

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes, so javac and surefire see them.
2. Runs one aapt over the app's res, the stand-ins' res and every AAR res: R for com.elterel.elterel,
   the app's other packages and each AAR package, plus target/resources.ap_ with the assets.
3. Writes Robolectric's test_config.properties.
4. Builds the app's native library libElteRel with gcc for this machine into target/native.

usage: android_build.py <basedir> <java.home>
"""
import os, re, subprocess, sys, zipfile

base, java_home = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")
APP_PACKAGE = "com.elterel.elterel"
APP_EXTRA_PACKAGES = ["com.elterel.modules", "com.elterel.bschautho"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def extract_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/"):
                continue
            jar.extract(name, dest)


res_dirs, packages = [], []
for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not aar.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aars, aar)) as z:
        names = z.namelist()
        for name in names:
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                extract_jar(z.read(name), classes)
        res_files = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res_files:
            dest = os.path.join(aar_res, aar[:-4])
            for n in res_files:
                z.extract(n, dest)
            res_dirs.append(os.path.join(dest, "res"))
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(base, "src/main/res")]
stub_res = os.path.join(base, "stubs/res")
if os.path.isdir(stub_res):
    cmd += ["-S", stub_res]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", FRAMEWORK, "--custom-package", APP_PACKAGE,
        "--extra-packages", ":".join(APP_EXTRA_PACKAGES + sorted(set(packages))),
        "-J", gen, "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)
# aapt also writes a Manifest.java for the permissions; the tree keeps its own.
for root, _, files in os.walk(gen):
    if "Manifest.java" in files:
        os.remove(os.path.join(root, "Manifest.java"))

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    f.write("android_custom_package=%s\n" % APP_PACKAGE)

native = os.path.join(target, "native")
os.makedirs(native, exist_ok=True)
include = os.path.join(java_home, "include")
subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include, "-I", os.path.join(include, "linux"),
                "-o", os.path.join(native, "libElteRel.so"),
                os.path.join(base, "src/main/native/ElteRel.c")], check=True)
