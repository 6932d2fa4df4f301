#!/usr/bin/env bash
# Called by the pom (process-sources) after copy-dependencies has put the AARs in target/aar/<scope>.
# Unpacks each AAR, puts its classes beside the project's, makes the AARs' resources readable by
# Debian's aapt1, compiles all resources into target/resources.ap_ (read by Robolectric) and writes
# com.ralritix.R plus one R per library package whose members resolve through com.ralritix.R.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${TARGET_DIR:-target}
aars=$target/aar
rdir=$target/generated-sources/r
mkdir -p "$rdir" "$target/classes" "$target/test-classes"

resdirs=() packages=()
for aar in "$aars"/*/*.aar; do
  [[ -e $aar ]] || continue
  dir=${aar%.aar}
  scope=$(basename "$(dirname "$aar")")
  classes=$target/classes
  [[ $scope == test ]] && classes=$target/test-classes
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [[ -e $jar ]]; then unzip -qo "$jar" -d "$classes"; fi
  done
  [[ $scope == test ]] && continue
  if [[ -d $dir/res ]]; then
    find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])$' -exec rm -rf {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    resdirs+=(-S "$dir/res")
  fi
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" -J "$rdir" -F "$target/resources.ap_"

appR=$rdir/com/ralritix/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n -E 's/^ *public static class ([a-z]+) \{/\1/p' "$appR")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [[ $package == com.ralritix ]] && continue
  # Under library/, so that the pom's exclude of the first commit's androidx/cardview/R.java
  # does not also drop the generated cardview R.
  out=$rdir/library/${package//.//}
  mkdir -p "$out"
  {
    echo "package $package;"
    echo "public final class R {"
    for type in $types; do echo "  public static final class $type extends com.ralritix.R.$type {}"; done
    echo "}"
  } >"$out/R.java"
done
