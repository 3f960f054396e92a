#!/usr/bin/env bash
# Copies the question page's scripts into the assets folder given as $1: jQuery 1.11.3 and MathJax 2 (the parts the
# page's configuration loads: tex2jax, MathZoom, TeX input, HTML-CSS output with the TeX fonts), from the npm
# registry's packages jquery@1.11.3 and mathjax@2. They are installed once into <assets>/../npm (next to the build's
# other output, never committed); later runs reuse that folder, and npm's own cache, without the network.
set -euo pipefail
ASSETS=$1
NPM=$(cd "$ASSETS/.." && pwd)/npm
M=$NPM/node_modules/mathjax
J=$NPM/node_modules/jquery
installed() { node -p "require('$1/package.json').version" 2>/dev/null || true; }
if [ "$(installed $J)" != "1.11.3" ] || [[ "$(installed $M)" != 2.* ]]; then
  mkdir -p "$NPM"
  npm install --no-save --no-audit --no-fund --prefer-offline --prefix "$NPM" jquery@1.11.3 mathjax@2 >/dev/null
fi

mkdir -p "$ASSETS/js"
cp "$J/dist/jquery.min.js" "$ASSETS/js/jquery-1.11.3.min.js"

D=$ASSETS/js/mathjs
rm -rf "$D"
mkdir -p "$D/extensions" "$D/jax/input" "$D/jax/element" "$D/jax/output/HTML-CSS/fonts" "$D/fonts/HTML-CSS/TeX"
cp "$M/MathJax.js" "$D/"
cp "$M"/extensions/*.js "$D/extensions/"
cp -r "$M/extensions/TeX" "$M/extensions/HTML-CSS" "$D/extensions/"
cp -r "$M/jax/input/TeX" "$D/jax/input/"
cp -r "$M/jax/element/mml" "$D/jax/element/"
cp -r "$M/jax/output/HTML-CSS/config.js" "$M/jax/output/HTML-CSS/jax.js" "$M/jax/output/HTML-CSS/imageFonts.js" \
  "$M/jax/output/HTML-CSS/autoload" "$D/jax/output/HTML-CSS/"
cp -r "$M/jax/output/HTML-CSS/fonts/TeX" "$D/jax/output/HTML-CSS/fonts/"
cp -r "$M/fonts/HTML-CSS/TeX/woff" "$M/fonts/HTML-CSS/TeX/otf" "$D/fonts/HTML-CSS/TeX/"
