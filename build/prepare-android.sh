#!/usr/bin/env bash
# Joins the AARs that Maven copied into target/aar to the build: their classes (and the jars in
# their libs/) go into target/classes, where both compilers and the tests find them; their res/ and
# the app's res/ go through Debian's aapt, which writes R for the app package and for every package
# that reads its own R, and the resource table that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"
rm -rf "$t/r-src" && mkdir -p "$t/r-src"

# aapt (version 1) reads no <id> tag, no attribute named twice in one styleable or given a new
# format for a framework attribute, and no @id that a later file declares, all of which the
# libraries, written for aapt2, hold: rewrite those forms in the unpacked copy and declare its ids.
aapt1_values() {
  python3 - "$1" <<'PY'
import glob, re, sys
def dedupe(m):
    seen, out = set(), []
    for line in m.group(0).split("\n"):
        a = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if a and a.group(1) in seen:
            continue
        if a:
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)
for path in glob.glob(sys.argv[1] + "res/values*/*.xml"):
    text = open(path, encoding="utf-8").read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, new, flags=re.S)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
ids = set()
for path in glob.glob(sys.argv[1] + "res/*/*.xml"):
    ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(path, encoding="utf-8").read()))
if ids:
    with open(sys.argv[1] + "res/values/aapt1_ids.xml", "w", encoding="utf-8") as out:
        out.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
PY
}

res=(-S src/main/res)
packages=(com.ixlaren.lib_home com.ixlaren.lib_home_detail com.ixlaren.lib_guide com.ixlaren.lib_base
  com.ixlaren.downloadinskt)
for aar in "$t"/aar/*.aar; do
  dir=${aar%.aar}/
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; aapt1_values "$dir"; }
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ -d "$dir"res ] && [ -n "$(ls -A "$dir"res)" ]; then
    res+=(-S "$dir"res)
    packages+=("$(grep -o 'package="[^"]*"' "$dir"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$t/r-src" --extra-packages "$extra" -F "$t/resources.apk"
find "$t/r-src" -name R.java > "$t/r-sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$t/classes" @"$t/r-sources.txt" 2>&1 | grep -v '^warning' || true

# The code's fixed Instagram host is pointed at this machine: a hosts file and a trust store that the
# JVM reads (jdk.net.hosts.file, javax.net.ssl.trustStore), and the key that a local server on port
# 443 shows for www.instagram.com.
tls=$t/tls
if [ ! -f "$tls/truststore.p12" ]; then
  mkdir -p "$tls"
  keytool -genkeypair -alias instagram -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.instagram.com \
    -ext SAN=dns:www.instagram.com -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias instagram -keystore "$tls/server.p12" -storepass changeit -file "$tls/server.cer"
  keytool -importcert -noprompt -alias instagram -file "$tls/server.cer" -keystore "$tls/truststore.p12" \
    -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 localhost www.instagram.com\n' > "$t/hosts"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.apk
android_custom_package=com.ixlaren.downloadins
PROPS
