#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs on the class path,
# makes R with Debian's aapt, tells Robolectric where the compiled resources are, and gives the
# backend stand-in its hosts file and TLS certificate.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${1:-$base/target}"      # the build's directory
address="${2:-127.0.0.1}"        # the loopback address the backend stand-in listens on
mkdir -p "$target/classes" "$target/test-classes" "$target/aar/x"

# 1. Unpack each AAR once: classes.jar and libs/*.jar into the scope's class folder, res/ kept for aapt.
unpack() { # aar, class folder
  local name; name=$(basename "$1" .aar)
  local dir="$target/aar/x/$name"
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  touch "$dir/.done"
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# 2. aapt 10 aborts on attrs pinned outside type 0x01 ("First type is not attr!"); the committed R.java
#    files pin attr at 0x7f04. A copy of libaapt with that one assertion skipped is used; the system's stays.
lib=$(dpkg -L android-libaapt | grep '/libaapt.so.0$')
patched="$target/aapt-lib"
if [ ! -f "$patched/libaapt.so.0" ]; then
  mkdir -p "$patched"
  sum=$(sha256sum "$lib" | cut -d' ' -f1)
  cp "$lib" "$patched/libaapt.so.0.tmp"
  case "$sum" in
    35594acbfc671bb98104d14e0be42cddbd9662b81e13308e339489b287af6c88)  # amd64: jne -> jmp
      printf '\xeb' | dd of="$patched/libaapt.so.0.tmp" bs=1 seek=$((0x78a29)) conv=notrunc status=none ;;
    4fd36bf0e49d428119864548534cb8fb83dd0e9c3529651986cbeeb64a7eb9bd)  # arm64: b.ne -> nop
      printf '\x1f\x20\x03\xd5' | dd of="$patched/libaapt.so.0.tmp" bs=1 seek=$((0x70484)) conv=notrunc status=none ;;
    *) echo "android-build: unknown libaapt.so.0 build ($sum): cannot skip aapt's attr check" >&2; exit 1 ;;
  esac
  mv "$patched/libaapt.so.0.tmp" "$patched/libaapt.so.0"
fi

# 3. R for the app, every library with resources and every own package that imports an R no file holds.
own="com.nordevan.lgd:com.nordevan.lgd.biz:com.nordevan.lgd.common:com.nordevan.lgd.audio:com.nordevan.lgd.fmplayer"
own="$own:com.nordevan.lgd.fmtvlive:com.nordevan.lgd.httpsupport:com.nordevan.lgd.jshare:com.nordevan.lgd.kline"
own="$own:com.nordevan.lgd.login:com.nordevan.lgd.quan:com.nordevan.lgd.skinsupport:com.nordevan.lgd.update"
own="$own:com.nordevan.lgd.view.imagegallery:com.nordevan.lgd.view.tableview:com.nordevan.lgd.vsplay"
own="$own:com.example.videofloat:uk.co.chrisjenx.calligraphy.font"
libs=""; resdirs=()
for dir in "$target"/aar/x/*/; do
  if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    libs="$libs:$pkg"
  fi
done
if [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -newer "$target/resources.ap_" 2>/dev/null | head -1)" ] \
   && [ -f "$target/resources.ap_" ] && [ -f "$target/generated-sources/r/com/nordevan/pro/R.java" ]; then
  skip_r=1
else
  skip_r=0
fi
if [ "$skip_r" = 0 ]; then
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
LD_LIBRARY_PATH="$patched" aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$own$libs" -F "$target/resources.ap_"

# 4. R2 (what ButterKnife's gradle plugin makes for library modules): the same ids as constants.
for pkg in com.nordevan.lgd.audio com.nordevan.lgd.biz com.nordevan.lgd.feedback com.nordevan.lgd.fmplayer \
    com.nordevan.lgd.fmtvlive com.nordevan.lgd.login com.nordevan.lgd.quan com.nordevan.lgd.view.picker \
    com.nordevan.lgd.vsplay com.nordevan.lgd.wealthstory; do
  dir="$target/generated-sources/r/${pkg//.//}"; mkdir -p "$dir"
  sed -e "s/^package com\.nordevan\.pro;/package $pkg;/" -e 's/public final class R {/public final class R2 {/' \
    "$target/generated-sources/r/com/nordevan/pro/R.java" > "$dir/R2.java"
done
fi

# 5. Robolectric reads the merged manifest and the compiled resources from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.nordevan.pro
PROPS

# 6. The stand-in for HandleMsg's native "NetCore" library: a JNI shim over stubs/standin/netcore/NetCore.java.
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$target/native"
if [ ! -f "$target/native/libNetCore.so" ] || [ "$base/stubs/standin/netcore/netcore.c" -nt "$target/native/libNetCore.so" ]; then
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libNetCore.so" \
    "$base/stubs/standin/netcore/netcore.c"
fi
# The stand-in for android-gif-drawable's native library: a JNI shim over stubs/standin/gif/GifStandin.java.
if [ ! -f "$target/native/libpl_droidsonroids_gif.so" ] || [ "$base/stubs/standin/gif/gif.c" -nt "$target/native/libpl_droidsonroids_gif.so" ]; then
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libpl_droidsonroids_gif.so" \
    "$base/stubs/standin/gif/gif.c"
fi

# 7. The backend stand-in: the hosts file with this machine's own name, and a certificate for every host
#    it names (one SAN a name: a wildcard covers one label only), trusted by the test JVM.
mkdir -p "$target/backend"
{ sed "/localhost/!s/^127\.0\.0\.1 /$address /" "$base/stubs/hosts"; echo "127.0.0.1 $(hostname)"; } > "$target/backend/hosts"
if [ ! -f "$target/backend/server.p12" ] || [ "$base/stubs/hosts" -nt "$target/backend/server.p12" ]; then
  rm -f "$target/backend/server.p12" "$target/backend/trust.p12" "$target/backend/server.crt"
  san=$(awk '!/^#/ && NF>1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$base/stubs/hosts")
  keytool -genkeypair -keystore "$target/backend/server.p12" -storetype PKCS12 -storepass standin \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$san" >/dev/null
  keytool -exportcert -keystore "$target/backend/server.p12" -storepass standin -alias server \
    -file "$target/backend/server.crt" >/dev/null
  keytool -importcert -noprompt -keystore "$target/backend/trust.p12" -storetype PKCS12 -storepass standin \
    -alias server -file "$target/backend/server.crt" >/dev/null
fi
