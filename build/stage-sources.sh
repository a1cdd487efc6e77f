#!/usr/bin/env bash
# Stages the chosen subset of the sources into $SUBSET_DIR (main) and $TEST_SUBSET_DIR (tests), the
# only source roots javac and kotlinc see, so nothing else can be pulled in through -sourcepath.
# $SOURCES_LIST: ':'-separated list files or folders (a folder = every *.txt in it, e.g. build/sources).
# One pattern per line; bash globs, ** = any depth. A pattern is looked up in each folder of
# $SRC_DIRS (src/main/java, stubs/java); a line "test: PATTERN" is looked up in $TEST_SRC_DIR.
# Files are copied with their mtimes and only when changed; files no longer listed are removed.
set -euo pipefail
: "${SRC_DIRS:?}" "${SUBSET_DIR:?}" "${SOURCES_LIST:?}" "${TEST_SRC_DIR:?}" "${TEST_SUBSET_DIR:?}"
shopt -s globstar nullglob
export LC_ALL=C
mkdir -p "$SUBSET_DIR" "$TEST_SUBSET_DIR"
SUBSET_DIR=$(readlink -f "$SUBSET_DIR"); TEST_SUBSET_DIR=$(readlink -f "$TEST_SUBSET_DIR")
lists=()
IFS=: read -r -a entries <<<"$SOURCES_LIST"
for e in "${entries[@]}"; do
  if [ -d "$e" ]; then for f in "$e"/*.txt; do lists+=("$(readlink -f "$f")"); done
  elif [ -f "$e" ]; then lists+=("$(readlink -f "$e")")
  else echo "stage-sources: warning: no list '$e'" >&2; fi
done
IFS=: read -r -a src_dirs <<<"$SRC_DIRS"
wanted=$(mktemp); twanted=$(mktemp); trap 'rm -f "$wanted" "$twanted"' EXIT

stage() { # dir pattern subset listfile
  local dir=$1 pat=$2 out=$3 list=$4 n=0 f
  [ -d "$dir" ] || { echo 0; return; }
  cd "$dir"
  for f in $pat; do
    case "$f" in *.java|*.kt) ;; *) continue ;; esac
    [ -f "$f" ] || continue
    n=$((n + 1))
    echo "$f" >> "$list"
    if ! cmp -s "$f" "$out/$f"; then
      mkdir -p "$out/$(dirname "$f")"
      cp -p "$f" "$out/$f"
    fi
  done
  echo "$n"
}

for list in "${lists[@]}"; do
  while IFS= read -r pat || [ -n "$pat" ]; do
    pat="${pat%%#*}"; pat="${pat#"${pat%%[![:space:]]*}"}"; pat="${pat%"${pat##*[![:space:]]}"}"
    [ -z "$pat" ] && continue
    matched=0
    if [[ "$pat" == test:* ]]; then
      pat="${pat#test:}"; pat="${pat#"${pat%%[![:space:]]*}"}"
      matched=$(stage "$TEST_SRC_DIR" "$pat" "$TEST_SUBSET_DIR" "$twanted")
    else
      for d in "${src_dirs[@]}"; do
        n=$(stage "$d" "$pat" "$SUBSET_DIR" "$wanted"); matched=$((matched + n))
      done
    fi
    [ "$matched" -gt 0 ] || echo "stage-sources: warning: '$pat' ($list) matches no .java/.kt file" >&2
  done < "$list"
done
# drop what is no longer listed
for pair in "$SUBSET_DIR:$wanted" "$TEST_SUBSET_DIR:$twanted"; do
  out=${pair%%:*}; list=${pair#*:}
  ( cd "$out" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) \
    | comm -23 - <(sort -u "$list") | while IFS= read -r f; do rm -f "$out/$f"; done
  find "$out" -mindepth 1 -type d -empty -delete
done
echo "stage-sources: $(sort -u "$wanted" | wc -l) main and $(sort -u "$twanted" | wc -l) test files from ${#lists[@]} lists"
