#!/usr/bin/env python3
"""Build step for Maven (generate-sources): unpacks the AARs copied to target/aars into
target/classes, runs Debian's aapt over the app's and the libraries' resources, and writes
R.java for the app and each library, the resource apk and Robolectric's test_config.properties.

Usage: android_resources.py TARGET_DIR FRAMEWORK_RES_APK
"""
import os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
framework = sys.argv[2]
base = os.path.dirname(target)
aars, unpacked = os.path.join(target, "aars"), os.path.join(target, "aar")
classes, gen_r = os.path.join(target, "classes"), os.path.join(target, "generated-sources", "r")
out = os.path.join(target, "android")
for d in (classes, gen_r, out, unpacked):
    os.makedirs(d, exist_ok=True)


def unzip_jar(data_path):
    with zipfile.ZipFile(data_path) as z:
        for n in z.namelist():
            if n.endswith(".class") or (not n.endswith("/") and not n.startswith("META-INF/")):
                z.extract(n, classes)


def fix_resources(res):
    """aapt2-era resources that aapt v1 doesn't take, rewritten in place."""
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            s = open(p, encoding="utf-8").read()
            t = s
            if os.path.basename(root).startswith("values"):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
                t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
            if os.path.basename(root).startswith("layout"):
                t = re.sub(r'"@id/', '"@+id/', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


libs = []  # (package, res dir or None, R.txt or None)
for aar in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not aar.endswith(".aar"):
        continue
    dest = os.path.join(unpacked, aar[:-4])
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aars, aar)) as z:
            z.extractall(dest)
        if os.path.isdir(os.path.join(dest, "res")):
            fix_resources(os.path.join(dest, "res"))
        open(stamp, "w").close()
    for jar in [os.path.join(dest, "classes.jar")] + [
            os.path.join(dest, "libs", j) for j in (os.listdir(os.path.join(dest, "libs"))
                                                   if os.path.isdir(os.path.join(dest, "libs")) else [])]:
        if os.path.exists(jar) and not os.path.exists(jar + ".done"):
            unzip_jar(jar)
            open(jar + ".done", "w").close()
    manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(dest, "res")
    rtxt = os.path.join(dest, "R.txt")
    libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None,
                 rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None))

manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
# aapt v1 knows API 29's flags only: it reads a copy without API 34's service type (Robolectric
# reads the manifest itself).
aapt_manifest = os.path.join(out, "AndroidManifest.xml")
open(aapt_manifest, "w", encoding="utf-8").write(re.sub(r'\s+android:foregroundServiceType="specialUse"', "",
                                                        open(manifest, encoding="utf-8").read()))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", aapt_manifest,
       "-I", framework, "-S", os.path.join(base, "src", "main", "res")]
for _, res, _ in libs:
    if res:
        cmd += ["-S", res]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-J", gen_r, "--output-text-symbols", out, "-F", os.path.join(out, "resources.apk")]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.stderr.write(r.stdout + r.stderr)
    sys.exit(r.returncode)

# Each library's R from its own R.txt, with the values of the merged R.txt.
merged = {}
for line in open(os.path.join(out, "R.txt"), encoding="utf-8"):
    parts = line.split(" ", 3)
    merged[(parts[1], parts[2])] = (parts[0], parts[3].strip())
app_package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
done = {app_package}
for package, _, rtxt in libs:
    if not rtxt or package in done:
        continue
    done.add(package)
    types = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in merged:
            continue
        types.setdefault(parts[1], []).append((parts[2],) + merged[(parts[1], parts[2])])
    src = ["package %s;\n\npublic final class R {" % package]
    for t in sorted(types):
        src.append("  public static final class %s {" % t)
        for name, kind, value in types[t]:
            jtype = "int[]" if kind == "int[]" else "int"
            src.append("    public static final %s %s = %s;" % (jtype, name, value))
        src.append("  }")
    src.append("}\n")
    d = os.path.join(gen_r, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(src))

# Robolectric finds the app's resources through this file on the test class path.
cfg = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_merged_resources=%s\n" % os.path.join(base, "src", "main", "res"))
    f.write("android_merged_assets=%s\n" % assets)
    f.write("android_resource_apk=%s\n" % os.path.join(out, "resources.apk"))
    f.write("android_custom_package=%s\n" % app_package)
