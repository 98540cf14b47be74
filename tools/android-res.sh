#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources). Does what the Android Gradle
# plugin would: unpacks the AARs, puts their classes on the class path, links all resources
# with Debian's aapt, and tells Robolectric where they are.
#   $1 project basedir   $2 build dir (target)   $3 app package
#   $4 file with the main AARs (dependency:build-classpath, includeScope=compile, includeTypes=aar)
#   $5 file with all AARs      (same with includeScope=test)
# Env: AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk, API 29).
set -euo pipefail
base=$1 target=$2 pkg=$3 main_list=$4 all_list=$5
aapt=${AAPT:-aapt}
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
skip_res=${SKIP_RES_REGEX:-/com/android/support/}
aars=$target/aar classes=$target/classes test_classes=$target/test-classes
gen=$target/generated-sources/r apk=$target/resources.ap_ assets=$target/merged-assets
mkdir -p "$aars" "$classes" "$test_classes" "$gen" "$assets"

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

read_list() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
mapfile -t main < <(read_list "$main_list")
mapfile -t all < <(read_list "$all_list")

# One folder per AAR, named from its last repository path parts (group tail/artifact/version), so
# that two artifacts of the same name in different groups (androidx.core:core, material-dialogs:core)
# do not meet, and the name does not depend on where the local repository is.
unpack_dir() {
  local tail; tail=$(printf %s "$1" | awk -F/ '{ print $(NF-3) "/" $(NF-2) "/" $(NF-1) }')
  printf '%s/%s-%s' "$aars" "$(printf %s "$tail" | md5sum | cut -c1-6)" "$(basename "$1" .aar)"
}

# Unpack one AAR into $aars/<hash>-<name> (once), then its classes.jar + libs/*.jar into $2
# (target/classes or target/test-classes; a stamp there notices when that folder was wiped).
unpack() {
  local aar=$1 dest=$2 d stamp
  d=$(unpack_dir "$aar")
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # AAPT2-era values that aapt 1 rejects: <id name=x/> shorthand, and a format on framework
    # attrs (android:alpha) inside declare-styleable (constraintlayout 2.x).
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
    touch "$d/.done"
  fi
  stamp=$dest/.aar-classes/$(basename "$d")
  if [ ! -f "$stamp" ] || [ "$d/.done" -nt "$stamp" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    rm -f "$dest/module-info.class"
    mkdir -p "${stamp%/*}" && touch "$stamp"
  fi
  UNPACKED=$d
}

res_args=() pkgs=()
rm -rf "$assets" && mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
for aar in "${main[@]}"; do
  unpack "$aar" "$classes"; d=$UNPACKED
  # Every library whose code has an R class (non-empty R.txt) or that brings resources gets an
  # R class in its own package (written below, after aapt).
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o '<manifest[^>]*' | grep -o 'package="[^"]*"' | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  fi
  # res folders as aapt overlays, in dependency order (the generated pom lists dependents first).
  # The old support library (com.android.support, pulled in by material-dialogs 0.9.x) defines
  # the same attrs as AndroidX with other formats, which aapt refuses: its resources are left
  # out, its R classes are still generated (same names, the AndroidX resources' ids).
  if [ -d "$d/res" ] && ! [[ $aar =~ $skip_res ]]; then res_args+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$assets/"
done
# Test-only AARs (androidx.test:monitor from Robolectric): classes only, onto the test class path.
for aar in "${all[@]}"; do
  case " ${main[*]} " in *" $aar "*) continue ;; esac
  unpack "$aar" "$test_classes"
done

# aapt 1 wants an id declared before a layout uses it as @id/x (AAPT2 does not): declare every id
# the libraries' R.txt files name, in one more (lowest-priority) overlay.
mkdir -p "$target/aar-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for aar in "${main[@]}"; do
    d=$(unpack_dir "$aar")
    [ -f "$d/R.txt" ] && awk '$2 == "id" { print $3 }' "$d/R.txt"
  done | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$target/aar-ids/values/ids.xml"
res_args+=(-S "$target/aar-ids")
printf '%s\n' "${res_args[@]}" > "$target/aapt-res-args.txt"

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
rm -rf "$gen" && mkdir -p "$gen"
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  "${app_res[@]}" "${res_args[@]}" -A "$assets" \
  -J "$gen" -F "$apk"

# Library code reads ids from <its package>.R: rather than aapt --extra-packages (a full copy of
# every id per package: 2 MB of source each), each library R nests subclasses of the app's R
# classes, whose static fields resolve through the superclass at run time.
app_r=$gen/${pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
mapfile -t kinds < <(grep -oE '^    public static class [A-Za-z_]+' "$app_r" | awk '{print $4}')
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for k in "${kinds[@]}"; do echo "  public static final class $k extends $pkg.R.$k {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# Robolectric's build-system API: read from the test class path.
mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$assets
android_resource_apk=$apk
android_custom_package=$pkg
EOF
echo "android-res: ${#main[@]} main AARs, $((${#all[@]} - ${#main[@]})) test-only AARs, $(( ${#res_args[@]} / 2 )) res overlays, $(( $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) + 1 )) R packages -> $apk"
