#!/usr/bin/env bash
# Builds the stand-in srfrjni.so into the folder given (default: stubs/srfrjni/target).
set -e
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:-$here/target}"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/srfrjni.so" "$here/srfrjni.c"
