#!/usr/bin/env bash
# Build step: unpacks the support-library AARs (classes into target/classes, res for aapt)
# and makes R for the app and for each library with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
res_args=() pkgs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" || [ $? -eq 11 ]; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/tdfdoc.ap_" ${extra:+--extra-packages "$extra"}
# The app's own Manifest class (its permission names) is part of the sources.
rm -f "$T/generated-sources/r/com/example/yimu/tdfdoc/Manifest.java"

# The backend stand-in's settings: a hosts file naming every host the code writes (all on this machine)
# and a self-signed certificate for them, with a trust store that holds it.
hosts=$(grep -rhoE '[a-zA-Z0-9.-]*\.example\b' src/main/java | grep -v '^com\.' | sed 's|^\.|www.|' | sort -u | tr '\n' ' ')
echo "${BACKEND_IP:-127.0.0.1} $hosts" > "$T/hosts"
if [ ! -f "$T/backend.p12" ]; then
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext "SAN=${san%,}" -keystore "$T/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore "$T/backend.p12" -storepass changeit -file "$T/backend.cer" >/dev/null 2>&1
  rm -f "$T/truststore.p12"
  keytool -importcert -noprompt -alias backend -file "$T/backend.cer" -keystore "$T/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
