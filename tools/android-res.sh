#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/android/aars, puts their classes into target/classes,
# patches their res/ so that Debian's aapt 1 accepts it, and runs aapt: R classes for the app, for every AAR
# package and for the extra packages, and the resource apk that Robolectric reads.
# Usage: android-res.sh <basedir> <build dir> <extra R packages, ':'-separated>
set -euo pipefail
base=$1; target=$2; extra=${3:-}
aars=$target/android/aars; exploded=$target/android/exploded; rdir=$target/generated-sources/android-r
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android-res: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }
mkdir -p "$exploded" "$target/classes" "$rdir"

packages=(); resdirs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$exploded/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt 1 (Android 10) cannot read what newer aapt2 writes: patch the copy.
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
    resdirs+=(-S "$dir/res"); packages+=("$pkg")
  elif [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
  fi
done

extras=$(printf '%s\n' "${packages[@]}" $(tr ':' '\n' <<<"$extra") | grep -v '^$' | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$rdir" --extra-packages "$extras" -F "$target/android/resources.ap_"

# A hand-written R.java stays: no generated R over it.
(cd "$base/src/main/java" && find . -name R.java) | while read -r r; do rm -f "$rdir/$r"; done
# ... and each of its fields names, at its id, a resource of its type and name (public.xml pins them).
python3 "$base/tools/check-r-ids.py" "$base/src/main/java" "$target/android/resources.ap_"
echo "android-res: R for $(find "$rdir" -name R.java | wc -l) packages, resources in $target/android/resources.ap_"
