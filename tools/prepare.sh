#!/usr/bin/env bash
# Build steps Maven has no plugin for; run by maven-antrun-plugin from the project root.
# The first argument is the build folder (target).
#   prepare "MODULES"  sources of the listed package folders (and stubs/), AAR classes on the class path,
#                      support-library binaries rewritten to AndroidX, R classes and resources.ap_ from aapt
#   routes             ARouter's route tables registered in LogisticsCenter (what its auto-register step does)
set -euo pipefail
T=$1
shift
TOOLS=$T/tools
ASM="$TOOLS/asm.jar:$TOOLS/asm-commons.jar:$TOOLS/asm-tree.jar"
asmtool() { java -cp "$ASM" tools/AsmTool.java "$@"; }

prepare() {
  # sources: the chosen module folders and the stand-ins
  rm -rf $T/generated-sources/app && mkdir -p $T/generated-sources/app
  (cd src/main/java && for m in $1; do cp -r --parents "$m" $T/generated-sources/app/; done)
  [ -d stubs/lib ] && cp -r stubs/lib/. $T/generated-sources/app/

  # AARs: classes onto the class path, resources for aapt
  mkdir -p $T/classes $T/test-aar-classes $T/aar
  local res_args=() extra=()
  for aar in $T/aars/*.aar; do
    local name dir
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      local dest=$T/classes
      case $name in monitor-*) dest=$T/test-aar-classes;; esac
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $dest -x 'META-INF/MANIFEST.MF'
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $dest -x 'META-INF/MANIFEST.MF'; done
      if [ -d "$dir/res" ]; then
        # aapt 1 rejects these three forms
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$dir/res" -name '*.xml' -path '*values*' -exec perl -0pi -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr $1#g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
    case $name in monitor-*) continue;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      local pkg
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      case $pkg in androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;; *) extra+=("$pkg");; esac
    fi
  done
  # the Paho service jar calls android.support: put a rewritten copy first on the class path
  local paho
  paho=$(ls ~/.m2/repository/org/eclipse/paho/org.eclipse.paho.android.service/1.1.1/*.jar)
  [ -f $T/classes/org/eclipse/paho/android/service/MqttService.class ] || unzip -q -o "$paho" -d $T/classes -x 'META-INF/MANIFEST.MF'
  asmtool jetify $T/classes $T/classes

  # build tools: the synthetic-views plugin for the plain compiler, the jetified ARouter compiler
  [ -f $TOOLS/kotlin-android-extensions-unshaded.jar ] || asmtool unshade $TOOLS/kotlin-android-extensions.jar $TOOLS/kotlin-android-extensions-unshaded.jar
  [ -f $TOOLS/arouter-compiler-jetified.jar ] || asmtool jetify $TOOLS/arouter-compiler.jar $TOOLS/arouter-compiler-jetified.jar

  # R classes for the app, its modules and the libraries; the resource table Robolectric loads
  local packages="com.melrirex.base com.melrirex.ogawaworld.basecommon com.melrirex.ogawaworld.LibQrCode com.melrirex.ogawaworld.user com.melrirex.ogawaworld.main com.melrirex.ogawaworld.net com.melrirex.ogawaworld.wifinet com.melrirex.ogawaworld.bleconnect com.melrirex.ogawaworld.device628y3"
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(echo $packages "${extra[@]}" | tr ' ' '\n' | sort -u | paste -sd:)"
  mkdir -p $T/test-classes/com/android/tools
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
}

routes() {
  asmtool arouter $T/classes 'com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi' \
    'com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi' \
    'com.alibaba.android.arouter.routes.ARouter$$Root$$app' 'com.alibaba.android.arouter.routes.ARouter$$Providers$$app' \
    'com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app'
}

"$@"
