#!/usr/bin/env bash
# The README's test command: starts what the tests need, then builds every module and runs all tests.
set -e
cd "$(dirname "$0")/.."
mvn -B install
