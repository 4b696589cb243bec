#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/android/aars, puts their classes into target/classes,
# patches their res/ so that Debian's aapt2 (Android 10) accepts it, and compiles and links them with aapt2: R classes
# for the app, for every AAR package and for the extra packages, and the resource apk that Robolectric reads.
# aapt2 honours the type ids that res/values/public.xml pins (anim 0x7f01, attr 0x7f04, as the hand-written R have them).
# Usage: android-res.sh <basedir> <build dir> <extra R packages, ':'-separated>
set -euo pipefail
base=$1; target=$2; extra=${3:-}
aars=$target/android/aars; exploded=$target/android/exploded; rdir=$target/generated-sources/android-r
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt2 >/dev/null && command -v aapt >/dev/null || { echo "android-res: aapt or aapt2 is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }
compiled=$target/android/compiled
mkdir -p "$exploded" "$target/classes" "$rdir" "$compiled"

packages=(); overlays=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$exploded/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" "$compiled/$name.zip"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # Debian's aapt2 (Android 10, framework API 29) cannot read what newer aapt2 writes: patch the copy.
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
      for d in "$dir"/res/*/; do
        case $(basename "$d" | cut -d- -f1) in
          anim|animator|color|drawable|font|interpolator|layout|menu|mipmap|raw|transition|values|xml) ;;
          *) rm -rf "$d" ;;
        esac
      done
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
        s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
        s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")/$1$2/g;
        s/name="android:lStar"/name="android_lStar" format="float"/g;
        s/android:lStar=/app:android_lStar=/g;
        s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
        s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};'
      # inline <macro> definitions (material >= 1.5) and drop layouts that need the navigation library
      find "$dir/res" -name '*.xml' | perl -e '
        my @f = <STDIN>; chomp @f; my %m;
        for my $f (@f) { open my $h, "<", $f or next; local $/; my $t = <$h>; $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
        for my $f (@f) { open my $h, "<", $f or next; local $/; my $t = <$h>; close $h; my $o = $t;
          if ($t =~ /\@navigation\//) { unlink $f; next; }
          $t =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; $t =~ s/\@macro\/(\w+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
          if ($t ne $o) { open my $w, ">", $f; print $w $t; close $w; } }'
    fi
    # classes of the AAR onto every classpath (Maven never puts type aar on one)
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*.kotlin_module' 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" || true; done
    touch "$dir/.done"
  fi
  pkg=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed -E 's/package="([^"]+)"/\1/')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$compiled/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
    # later overlays win: the AARs in reverse order, so that the first AAR wins, as the app's res wins over all
    overlays=(-R "$compiled/$name.zip" "${overlays[@]}"); packages+=("$pkg")
  elif [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
  fi
done

extras=$(printf '%s\n' "${packages[@]}" $(tr ':' '\n' <<<"$extra") | grep -v '^$' | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$rdir"; mkdir -p "$rdir"
# public.xml's attr pins go to aapt2 as stable ids: an attr made public would move every other attr to a type of its own.
app=$compiled/app; rm -rf "$app"; mkdir -p "$app/values"
grep -v '<public type="attr"' "$base/src/main/res/values/public.xml" > "$app/values/public.xml"
sed -nE 's/.*<public type="attr" name="([^"]+)" id="([^"]+)".*/com.amazon.mp3:attr\/\1 = \2/p' \
  "$base/src/main/res/values/public.xml" > "$app/stable-ids.txt"
aapt2 compile -o "$app" $(find "$base/src/main/res" -type f ! -path '*/values/public.xml') "$app/values/public.xml"
flats=(); for f in "$app"/*.flat; do flats+=(-R "$f"); done
aapt2 link --auto-add-overlay --no-version-vectors --manifest "$base/src/main/AndroidManifest.xml" \
  --stable-ids "$app/stable-ids.txt" "${overlays[@]}" "${flats[@]}" "${assets[@]}" \
  -I "$framework" --java "$rdir" --extra-packages "$extras" -o "$target/android/resources.ap_"

# A hand-written R.java stays: no generated R over it.
(cd "$base/src/main/java" && find . -name R.java) | while read -r r; do rm -f "$rdir/$r"; done
# ... and each of its fields names, at its id, a resource of its type and name (public.xml pins them).
python3 "$base/tools/check-r-ids.py" "$base/src/main/java" "$target/android/resources.ap_"
echo "android-res: R for $(find "$rdir" -name R.java | wc -l) packages, resources in $target/android/resources.ap_"
