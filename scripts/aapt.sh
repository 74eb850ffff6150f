#!/bin/bash
# Called by the pom at generate-sources: unpacks the AARs that Maven copied, puts each one's classes on the classpath (target/classes),
# makes R and the resource APK with aapt from src/main/res and the AARs' res, writes the test config that
# Robolectric reads, the hosts file for the stand-in server's address ($1) and its self-signed key store.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
RES=(-S src/main/res)
PKGS=()
for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
PKGS+=(com.jalbedor.lib com.jalbedor.login com.jalbedor.baselibrary com.jalbedor.sm_fl com.jalbedor.snmi_sugg
  com.cynetor.ad com.sylavex.cooperativestorelib)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${RES[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.example.a14409.overtimerecord
PROPS
sed "s/^127\.0\.0\.1 /${1:-127.0.0.1} /" stubs/hosts > "$T/hosts"
if [ ! -f "$T/stub-server.jks" ]; then
  SAN=$(grep -v '^#' stubs/hosts | awk '{print "dns:" $2}' | sort -u | paste -sd,)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext "SAN=$SAN" -keystore "$T/stub-server.jks" -storepass changeit -keypass changeit -noprompt >/dev/null
fi
